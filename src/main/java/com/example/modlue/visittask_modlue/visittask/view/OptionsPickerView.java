package com.example.modlue.visittask_modlue.visittask.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.example.modlue.visittask_modlue.visittask.istener.CustomListener;

import java.util.List;

/**
 * 条件选择器：一到三列滚轮，可联动（第二列随第一列变，第三列随前两列变）。
 * 选项是 IPickerViewData 时显示 getPickerViewText()，否则显示 toString()。
 * 确定后回调 onOptionsSelect(列1, 列2, 列3, 点击的 View)，没有的列为 -1。
 */
public class OptionsPickerView<T> extends BasePickerView {

    private OnOptionsSelectListener optionsSelectListener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;
    private int option1;
    private int option2;
    private int option3;
    private boolean isCenterLabel;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        optionsSelectListener = builder.optionsSelectListener;
        titleText = builder.titleText;
        bgColor = builder.bgColor;
        titleBgColor = builder.titleBgColor;
        titleColor = builder.titleColor;
        cancelColor = builder.cancelColor;
        submitColor = builder.submitColor;
        textColorCenter = builder.textColorCenter;
        dividerColor = builder.dividerColor;
        contentTextSize = builder.contentTextSize;
        option1 = builder.option1;
        option2 = builder.option2;
        option3 = builder.option3;
        isCenterLabel = builder.isCenterLabel;
        initDialog(builder.layoutRes, builder.customListener);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel2.setVisibility(View.GONE);
        wheel3.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh2(0);
                refresh3(0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh3(0);
            }
        });
    }

    /**
     * 单列
     */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /**
     * 两列联动
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /**
     * 三列联动
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        setValues(wheel1, texts(options1Items), option1);
        refresh2(option2);
        refresh3(option3);
    }

    private void refresh2(int selected) {
        if (options2Items == null) {
            wheel2.setVisibility(View.GONE);
            return;
        }
        int i1 = wheel1.getValue();
        List<T> list = i1 < options2Items.size() ? options2Items.get(i1) : null;
        setValues(wheel2, texts(list), selected);
    }

    private void refresh3(int selected) {
        if (options3Items == null || options2Items == null) {
            wheel3.setVisibility(View.GONE);
            return;
        }
        int i1 = wheel1.getValue();
        int i2 = wheel2.getValue();
        List<T> list = null;
        if (i1 < options3Items.size() && options3Items.get(i1) != null && i2 < options3Items.get(i1).size()) {
            list = options3Items.get(i1).get(i2);
        }
        setValues(wheel3, texts(list), selected);
    }

    private String[] texts(List<T> list) {
        if (list == null) {
            return new String[0];
        }
        String[] values = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof IPickerViewData) {
                values[i] = ((IPickerViewData) item).getPickerViewText();
            } else {
                values[i] = String.valueOf(item);
            }
        }
        return values;
    }

    /**
     * 默认选中项
     */
    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        if (options1Items != null) {
            setPicker(options1Items, options2Items, options3Items);
        }
    }

    @Override
    public void returnData() {
        if (optionsSelectListener == null || options1Items == null || options1Items.size() == 0) {
            return;
        }
        int o1 = wheel1.getValue();
        int o2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : -1;
        int o3 = wheel3.getVisibility() == View.VISIBLE ? wheel3.getValue() : -1;
        optionsSelectListener.onOptionsSelect(o1, o2, o3, clickView);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener optionsSelectListener;
        private int layoutRes = 0;
        private CustomListener customListener;
        private String titleText = "";
        private int bgColor = 0xFFFFFFFF;
        private int titleBgColor = 0xFFF5F5F5;
        private int titleColor = 0xFF000000;
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int textColorCenter = 0xFF2A2A2A;
        private int dividerColor = 0xFFD5D5D5;
        private int contentTextSize = 18;
        private int option1;
        private int option2;
        private int option3;
        private boolean isCenterLabel = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /**
         * 是否只在选中项显示单位（滚轮里没有单位，保留设置）
         */
        public Builder isCenterLabel(boolean isCenterLabel) {
            this.isCenterLabel = isCenterLabel;
            return this;
        }

        /**
         * 自定义布局（代替默认标题栏），加载后回调 listener
         */
        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
