/*
 * Implements an on-screen key panel for a VNC session and turns taps into RFB key events through
 * vncCanvas.rfb. Three areas share the view: a shortcut grid (anquanjianpan) fed from the parsed
 * shortcut list, a custom panel (customlay) holding a letter grid and function-key grids, and a
 * key list area (keyliebiao) toggled by setkey. onClick handles taps on every view registered in
 * initView. Four press flags hold the Ctrl, Shift, Alt and function-grid state, and the closing
 * paths reset them and send key-up events for the three modifiers. After a panel opens, a delayed
 * handler message reports its measured height through oclickVnc.setHeight.
 */
package aldaza.osp.androidVNC;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import aldaza.com.util.OclickVnc;
import aldaza.osp.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionKey extends RelativeLayout implements View.OnClickListener {
    private Activity mActivity=null;
    private View  keyliebiao,anquanjianpan,kuaijiejian,default_butt,guanbi1,guanbi,crtlButton,shiftButton,altButton ;
    private View    customlay,ctrl,shift,alt,poi,threePoi ,guanbi2,funationkey; //自定义键点击操作view
    private RecyclerView   recyclerView,recyclerleft,recyclerright,customKey,funationkey1;
    private  TextView ctrlText,shiftText,altText;
    View   kuaijiejian1;
    private MyRecyclerViewAdapter  myAdapter;
    private CustomKeyAdapter  customKeyAdapter;
    private OclickVnc oclickVnc ;
    /**
     * Shortcut table filled by initView, with one single-entry map per shortcut from label to
     * key-combination text; openKuajie hands it to the shortcut grid adapter.
     */
    List<Map<String, String>> list =new ArrayList<>();
    /**
     * Letter-grid labels. openCustomKey and openFunction clear and refill this list each time, so
     * repeated opens don't duplicate keys.
     */
    List<String> keylist =new ArrayList<>();
    /**
     * Toggle state of Ctrl, Shift, Alt and the function-grid view. The three modifier flags follow
     * the last down or up sent for their codes, and when all four are false the in-panel branches
     * close the custom panel.
     */
    private   boolean pressCrtl,pressShift,pressAlt,pressFun;
    private VncCanvas vncCanvas;
    private View   mFunctionView;
    /**
     * Main-thread handler that reports the keyboard height to oclickVnc: what 1 reports the custom
     * panel height, what 2 reports 0 after panels are hidden, and what 3 reports the shortcut
     * panel height. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if(msg.what==1)
            {
                oclickVnc.setHeight(customlay.getHeight());
            }else if(msg.what==2) //隐藏全部自定义键盘
            {
                oclickVnc.setHeight(0);
            }
            else if(msg.what==3)
            {
                oclickVnc.setHeight(anquanjianpan.getHeight());
            }
            return false;
        }
    });


    public FunctionKey(@NonNull Context context) {
        super(context);
        // The cast requires the hosting context to be an Activity; any other context throws
        // ClassCastException during construction.
        mActivity=(Activity)context;
        initView();
    }

    public FunctionKey(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mActivity=(Activity)context;
        initView();
    }

    public FunctionKey(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity=(Activity)context;
        initView();
    }

    /**
     * Parses the shortcut table, inflates the functionkey layout into this view, looks up each
     * panel and button, and registers this class as their click listener.
     */
    private void  initView()
    {

        try {
            // Nine objects, each with one label key. On a JSONException the loop stops, and list
            // keeps only the entries parsed before it.
            JSONArray jsonArray = new JSONArray("[{\"复制\": \"Ctrl+C\"}, {\"粘贴\": \"Ctrl+V\"}, {\"剪切\": \"Ctrl+X\"}, {\"全选\": \"Ctrl+A\"}, {\"撤销\": \"Ctrl+Z\"}, {\"保存\": \"Ctrl+S\"}, {\"关闭窗口\": \"Alt+F4\"}, {\"任务管理器\": \"Ctrl+Shif+Esc\"}, {\"\": \"Ctrl+Alt+Del\"}]");
            for(int i = 0; i < jsonArray.length(); i++){
                Object obj = jsonArray.get(i);
                JSONObject jo = new JSONObject(obj.toString());
                Iterator<String> it = jo.keys(); //通过keys()方法拿到key的集合
                Map<String,String> map=new HashMap<>();
                while (it.hasNext()) {
                    String key = it.next();
                    String keyvalue = jo.getString(key);
                    map.put(key, keyvalue);
                }
                list.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below search this view's own tree.
        mFunctionView = LayoutInflater.from(mActivity).inflate(R.layout.functionkey,this);
        keyliebiao = mFunctionView.findViewById(R.id.keyliebiao);
        anquanjianpan = mFunctionView.findViewById(R.id.anquanjianpan);
        kuaijiejian = mFunctionView.findViewById(R.id.kuaijiejian);
        default_butt = mFunctionView.findViewById(R.id.default_butt);
        guanbi1 = mFunctionView.findViewById(R.id.guanbi1);
        guanbi=mFunctionView.findViewById(R.id.guanbi); //关闭

        customKey=mFunctionView.findViewById(R.id.customKey);
        crtlButton=mFunctionView.findViewById(R.id.crtlButton);
        shiftButton=mFunctionView.findViewById(R.id.shiftButton);
        altButton=mFunctionView.findViewById(R.id.altButton);
        customlay = mFunctionView.findViewById(R.id.customlay);

        ctrlText=mFunctionView.findViewById(R.id.ctrltext);
        shiftText=mFunctionView.findViewById(R.id.shifttext);
        altText=mFunctionView.findViewById(R.id.alttext);

        kuaijiejian1 = mFunctionView.findViewById(R.id.kuaijiejian1);
        ctrl= mFunctionView.findViewById(R.id.ctrl);
        shift= mFunctionView.findViewById(R.id.shift);
        alt= mFunctionView.findViewById(R.id.alt);
        poi= mFunctionView.findViewById(R.id.poi);
        guanbi2=mFunctionView.findViewById(R.id.guanbi2); //关闭

        recyclerleft=mFunctionView.findViewById(R.id.recyclerleft);
        recyclerright=mFunctionView.findViewById(R.id.recyclerright);
        funationkey=mFunctionView.findViewById(R.id.funationkey);
        funationkey1=mFunctionView.findViewById(R.id.funationkey1);
        threePoi=mFunctionView.findViewById(R.id.threePoi);
        threePoi.setOnClickListener(this);
        kuaijiejian1.setOnClickListener(this);
        ctrl.setOnClickListener(this);
        shift.setOnClickListener(this);
        alt.setOnClickListener(this);
        poi.setOnClickListener(this);
        guanbi2.setOnClickListener(this);
        shiftButton.setOnClickListener(this);
        altButton.setOnClickListener(this);
        crtlButton.setOnClickListener(this);
        guanbi.setOnClickListener(this);
        guanbi1.setOnClickListener(this);
        default_butt.setOnClickListener(this);
        kuaijiejian.setOnClickListener(this);
    }

    /**
     * Shows or hides the key list area and sets its bottom margin when shown. Either way the
     * returned height comes from the last layout pass, so a view that was just made visible can
     * still report its old height, such as 0.
     */
    public  int setkey(boolean value ,int margin){

        if(value){ //是否选中功能键盘
            keyliebiao.setVisibility(VISIBLE);
            // The cast to RelativeLayout.LayoutParams only succeeds if keyliebiao's parent is a
            // RelativeLayout, whose params carry the margin.
            LayoutParams lp = (LayoutParams) keyliebiao.getLayoutParams();
            lp.bottomMargin= margin;
           keyliebiao.setLayoutParams(lp);
            return keyliebiao.getHeight();

        }else{
            keyliebiao.setVisibility(GONE);
        }
        return  keyliebiao.getHeight();

    }


    @Override
    public void onClick(View view) {
        // Calls offKey(true) and then opens the shortcut grid, building a fresh adapter.
        if (view.getId()==R.id.kuaijiejian) //快捷键
        {
            oclickVnc.offKey(true);
            openKuajie();

        }else if(view.getId()==R.id.default_butt){//默认键盘按钮
            setVisit();
            oclickVnc.offKey(false);
        }else if (view.getId()==R.id.guanbi1){
            // Hides only the shortcut panel and reports a height of 0 at once, without the 200 ms
            // delay, because a hidden panel needs no measuring.
            anquanjianpan.setVisibility(GONE);
            handler.sendEmptyMessage(2);
        }else if (view.getId()==R.id.guanbi){
            oclickVnc.offKey(true);
        }else if (view.getId()==R.id.crtlButton)
        {

            // The first-level Ctrl, Shift and Alt buttons each flip their flag, open the custom
            // panel (rebuilding the letter grid with the current Shift state), and then send the
            // modifier down or up. For example, two taps on Ctrl send down and then up.
            pressCrtl=!pressCrtl;
            openCustomKey();
            sendKey(0xffe3,pressCrtl);


        }else if (view.getId()==R.id.shiftButton){
            pressShift=!pressShift;
            openCustomKey();
            sendKey(0xffe1,pressShift);
        } else if (view.getId()==R.id.altButton){
            pressAlt=!pressAlt;
            openCustomKey();

            sendKey(0xffe9,pressAlt);

        }else if (view.getId()==R.id.threePoi){
            // Flips the function-grid flag and opens the panel on the function grids. openFunction
            // does not make customKey visible itself.
            pressFun=!pressFun;
            openFunction();


        }else if (view.getId()==R.id.kuaijiejian1){
            // Switching to shortcuts first closes the custom panel, which sends releases for any
            // held modifiers so they don't stay down while shortcuts are sent.
            closCustom();
            openKuajie();

        }else if (view.getId()==R.id.ctrl) //Ctrl自定义
        {
            // In-panel Ctrl sends the new state and recolors the button. When Ctrl turns on,
            // setddd switches from the function grids back to the letter grid.
            pressCrtl=!pressCrtl;
            sendKey(0xffe3,pressCrtl);
            setback(ctrl,pressCrtl,ctrlText);
            setddd(pressCrtl);

            // The panel closes only when Ctrl, Shift, Alt and the function view are all off. For
            // example, turning Ctrl off while Shift is on leaves the panel open.
            if (!pressCrtl&&!pressShift&&!pressAlt&&!pressFun){ //全部未被按下
                closCustom();
                oclickVnc.offKey(false);
            }


        }else if (view.getId()==R.id.shift){
            pressShift=!pressShift;
            // The letter adapter gets the new Shift state so its keys can follow it. This is the
            // adapter built by the last openCustomKey or openFunction call.
            customKeyAdapter.setBool(pressShift);
            sendKey(0xffe1,pressShift);
            setback(shift,pressShift,shiftText);
            setddd(pressShift);
            if (!pressCrtl&&!pressShift&&!pressAlt&&!pressFun){
                closCustom();
                oclickVnc.offKey(false);
            }

        } else if (view.getId()==R.id.alt){
            pressAlt=!pressAlt;
            sendKey(0xffe9,pressAlt);
            setback(alt,pressAlt,altText);
            setddd(pressAlt);
            if (!pressCrtl&&!pressShift&&!pressAlt&&!pressFun){
                closCustom();
                oclickVnc.offKey(false);
            }
        }else if (view.getId()==R.id.poi){
            System.out.println("状态="+pressFun);
            pressFun=!pressFun;

            // Unlike the modifier buttons, this sends no key event; it only switches which grid is
            // shown.
            setback(poi,pressFun,null);
            if (pressFun){
                expandFunction();
            }else {
                // Turning the function view off returns to the letter grid. setddd also clears
                // pressFun, which is already false at this point.
                setddd(true);
            }
            if (!pressCrtl&&!pressShift&&!pressAlt&&!pressFun){
                closCustom();;
                oclickVnc.offKey(false);
            }

        }else if (view.getId()==R.id.guanbi2){
            // Closes the custom panel and releases the modifiers, but makes no offKey call, unlike
            // the all-off branches above.
            closCustom();
        }



    }
    /**
     * When value is true, shows the letter grid in place of both function grids and clears the
     * function flag and its highlight. When value is false it does nothing, so releasing a
     * modifier never changes the grid.
     */
    private void setddd(boolean value) {
        if (value) {
            customKey.setVisibility(VISIBLE);
            funationkey.setVisibility(GONE);
            funationkey1.setVisibility(GONE);
            pressFun = false;
            setback(poi, pressFun, null);

        }

    }



   /**
    * Replaces the letter grid with the function-key grids for the current orientation. Each call
    * builds new adapters and layout managers.
    */
   public void expandFunction(){
       customKey.setVisibility(GONE);
       funationkey.setVisibility(VISIBLE);
       String orientation = getOrientation(mActivity);
       // Landscape uses one 9-column grid of 27 labels, giving three rows of nine. Portrait splits
       // the keys into a left grid of 12 (four rows of three) and a right grid of 15 (five rows of
       // three).
       if (orientation.equals("landscape")) { // 横屏
           funationkey.setVisibility(GONE);
           funationkey1.setVisibility(VISIBLE);

           List<String> data3 = new ArrayList<String>();
           try {
               JSONArray jsonArray3 = new JSONArray("[ \"F1\", \"F2\", \"F3\", \"F4\",\"PrtSc\",\"ScrLk\",\"Del\",\"End\",\"PgDn\", \"F5\", \"F6\", \"F7\", \"F8\", \"Ins\",\"Home\",\"Esc\",\"上\",\"Tab\", \"F9\", \"F10\", \"F11\", \"F12\",\"Pause\",\"PaUp\",\"左\",\"下\",\"右\"]");

               for (int i = 0; i < jsonArray3.length(); i++) {
                   String name = jsonArray3.getString(i);
                   data3.add(name);
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
           FunctionKeyAdapter functionKeyAdapter = new FunctionKeyAdapter(data3, mActivity.getLayoutInflater(), 3, vncCanvas);
           GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 9); // 创建一个网格布局管理器，指定列数为9
           funationkey1.setLayoutManager(layoutManager); // 将布局管理器设置给recyclerView
           funationkey1.setAdapter(functionKeyAdapter);
       }else {
           List<String> data1 = new ArrayList<String>();
           try {
               JSONArray jsonArray1 = new JSONArray("[\"F1\", \"F2\", \"F3\", \"F4\", \"F5\", \"F6\", \"F7\", \"F8\", \"F9\", \"F10\", \"F11\", \"F12\"]");

               for (int i = 0; i < jsonArray1.length(); i++) {
                   String name = jsonArray1.getString(i);
                   data1.add(name);
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }

           FunctionKeyAdapter functionKeyAdapter1 = new FunctionKeyAdapter(data1, mActivity.getLayoutInflater(), 1, vncCanvas);
           GridLayoutManager layoutManager1 = new GridLayoutManager(mActivity, 3); // 创建一个网格布局管理器，指定列数为3
           recyclerleft.setLayoutManager(layoutManager1); // 将布局管理器设置给recyclerView
           recyclerleft.setAdapter(functionKeyAdapter1);



           List<String> data2 = new ArrayList<String>();
           try {

               JSONArray jsonArray2 = new JSONArray("[\"PrtSc\", \"ScrLk\", \"Pause\", \"Ins\", \"Home\", \"PgUp\", \"Del\", \"End\", \"PgDn\", \"Esc\", \"上\", \"Tab\", \"左\", \"下\", \"右\"]");


               for (int i = 0; i < jsonArray2.length(); i++) {
                   String name = jsonArray2.getString(i);
                   data2.add(name);
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }

           FunctionKeyAdapter functionKeyAdapter2 = new FunctionKeyAdapter(data2, mActivity.getLayoutInflater(), 2, vncCanvas);
           GridLayoutManager layoutManager2 = new GridLayoutManager(mActivity, 3); // 创建一个网格布局管理器，指定列数为3
           recyclerright.setLayoutManager(layoutManager2); // 将布局管理器设置给recyclerView
           recyclerright.setAdapter(functionKeyAdapter2);

       }


   }


    /**
     * Sends one RFB key event for code, with down true for a press and false for a release. Any
     * exception, including one from a null vncCanvas, is printed and swallowed, so the click
     * handlers carry on.
     */
    public void sendKey(int code, boolean down){
        try {

            vncCanvas.rfb.writeKeyEvent(code, 0, down);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls offKey(true), shows the custom panel and refreshes all four button highlights. It then
     * fills the function grids for the current orientation and also rebuilds the letter grid, so
     * Shift and the switch back to letters work. The height is reported 200 ms later, once layout
     * has run.
     */
    public void openFunction() {
        oclickVnc.offKey(true);
        customlay.setVisibility(VISIBLE);
        setback(ctrl,pressCrtl,ctrlText);
        setback(shift,pressShift,shiftText);
        setback(alt,pressAlt,altText);
        setback(poi,pressFun,null);
        funationkey.setVisibility(VISIBLE);
        String orientation = getOrientation(mActivity);
      if (orientation.equals("landscape")) { // 横屏
            funationkey.setVisibility(GONE);
            funationkey1.setVisibility(VISIBLE);

          List<String> data3 = new ArrayList<String>();
          try {
              JSONArray jsonArray3 = new JSONArray("[ \"F1\", \"F2\", \"F3\", \"F4\",\"PrtSc\",\"ScrLk\",\"Del\",\"End\",\"PgDn\", \"F5\", \"F6\", \"F7\", \"F8\", \"Ins\",\"Home\",\"Esc\",\"上\",\"Tab\", \"F9\", \"F10\", \"F11\", \"F12\",\"Pause\",\"PaUp\",\"左\",\"下\",\"右\"]");

              for (int i = 0; i < jsonArray3.length(); i++) {
                  String name = jsonArray3.getString(i);
                  data3.add(name);
              }
          } catch (JSONException e) {
              e.printStackTrace();
          }
          FunctionKeyAdapter functionKeyAdapter = new FunctionKeyAdapter(data3, mActivity.getLayoutInflater(), 3, vncCanvas);
          GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 9); // 创建一个网格布局管理器，指定列数为9
          funationkey1.setLayoutManager(layoutManager); // 将布局管理器设置给recyclerView
          funationkey1.setAdapter(functionKeyAdapter);
      }else {
          List<String> data1 = new ArrayList<String>();
          try {
              JSONArray jsonArray1 = new JSONArray("[\"F1\", \"F2\", \"F3\", \"F4\", \"F5\", \"F6\", \"F7\", \"F8\", \"F9\", \"F10\", \"F11\", \"F12\"]");

              for (int i = 0; i < jsonArray1.length(); i++) {
                  String name = jsonArray1.getString(i);
                  data1.add(name);
              }
          } catch (JSONException e) {
              e.printStackTrace();
          }

          FunctionKeyAdapter functionKeyAdapter1 = new FunctionKeyAdapter(data1, mActivity.getLayoutInflater(), 1, vncCanvas);
          GridLayoutManager layoutManager1 = new GridLayoutManager(mActivity, 3); // 创建一个网格布局管理器，指定列数为3
          recyclerleft.setLayoutManager(layoutManager1); // 将布局管理器设置给recyclerView
          recyclerleft.setAdapter(functionKeyAdapter1);



          List<String> data2 = new ArrayList<String>();
          try {

              JSONArray jsonArray2 = new JSONArray("[\"PrtSc\", \"ScrLk\", \"Pause\", \"Ins\", \"Home\", \"PgUp\", \"Del\", \"End\", \"PgDn\", \"Esc\", \"上\", \"Tab\", \"左\", \"下\", \"右\"]");


              for (int i = 0; i < jsonArray2.length(); i++) {
                  String name = jsonArray2.getString(i);
                  data2.add(name);
              }
          } catch (JSONException e) {
              e.printStackTrace();
          }

          FunctionKeyAdapter functionKeyAdapter2 = new FunctionKeyAdapter(data2, mActivity.getLayoutInflater(), 2, vncCanvas);
          GridLayoutManager layoutManager2 = new GridLayoutManager(mActivity, 3); // 创建一个网格布局管理器，指定列数为3
          recyclerright.setLayoutManager(layoutManager2); // 将布局管理器设置给recyclerView
          recyclerright.setAdapter(functionKeyAdapter2);

      }

        // keylist is a shared field, so it is cleared before refilling. It holds 38 labels: ten
        // letters, nine letters plus a space key, seven letters plus Del, and ten digits.
        try
        {
            keylist.clear();
            JSONArray jsonArray = new JSONArray("[\"Q\", \"W\", \"E\", \"R\", \"T\", \"Y\", \"U\", \"I\", \"O\", \"P\", \"A\",\"S\",\"D\", \"F\", \"G\", \"H\", \"J\", \"K\", \"L\",\"空格\", \"Z\", \"X\", \"C\", \"V\", \"B\", \"N\", \"M\", \"Del\", \"1\", \"2\", \"3\", \"4\", \"5\", \"6\", \"7\", \"8\", \"9\", \"0\"]");
            for(int i = 0; i < jsonArray.length(); i++){
                String keyvalue = jsonArray.getString(i);
                keylist.add(keyvalue );
            }

        }catch (JSONException  e)
        {
            e.printStackTrace();
        }
        customKeyAdapter = new CustomKeyAdapter(keylist,mActivity.getLayoutInflater(),mActivity,orientation,vncCanvas,pressShift);
        //【FlexboxLayoutManager】是Flexbox的一个扩展类，它继承自RecyclerView.LayoutManager，支持更多的布局方式，比如多行布局、自动换行、横向排列等
        FlexboxLayoutManager	layoutManager = new FlexboxLayoutManager(mActivity, FlexDirection.ROW, FlexWrap.WRAP) { // 横向排列，自动换行
            @Override
            public boolean canScrollVertically() { // 是否可以滚动
                return false; // 禁止上下滚动
            }
        };
        // Each wrapped row is centred, so shorter rows, such as the eight-key row, line up under
        // the ten-key rows.
        layoutManager.setJustifyContent(JustifyContent.CENTER );
        customKey.setLayoutManager(layoutManager); // 将布局管理器设置给recyclerView
        customKey.setAdapter(customKeyAdapter);
        // The delay lets the panel be laid out first. Called right away, getHeight on a view that
        // was just made visible would still return its pre-layout value.
        handler.sendEmptyMessageDelayed(1,200); //延时更新键盘高度



}

    /**
     * Opens the custom panel on the letter grid, using the same setup as the letter part of
     * openFunction. It leaves the function grids' visibility unchanged.
     */
    public void openCustomKey(){

        oclickVnc.offKey(true);
        customlay.setVisibility(VISIBLE);
        setback(ctrl,pressCrtl,ctrlText);
        setback(shift,pressShift,shiftText);
        setback(alt,pressAlt,altText);
        setback(poi,pressFun,null);
        customKey.setVisibility(VISIBLE);

        try
        {
            keylist.clear();
            JSONArray jsonArray = new JSONArray("[\"Q\", \"W\", \"E\", \"R\", \"T\", \"Y\", \"U\", \"I\", \"O\", \"P\", \"A\",\"S\",\"D\", \"F\", \"G\", \"H\", \"J\", \"K\", \"L\",\"空格\", \"Z\", \"X\", \"C\", \"V\", \"B\", \"N\", \"M\", \"Del\", \"1\", \"2\", \"3\", \"4\", \"5\", \"6\", \"7\", \"8\", \"9\", \"0\"]");
            for(int i = 0; i < jsonArray.length(); i++){
                String keyvalue = jsonArray.getString(i);
                keylist.add(keyvalue );
            }

        }catch (JSONException  e)
        {
            e.printStackTrace();
        }

        String orientation = getOrientation(mActivity);
        customKeyAdapter = new CustomKeyAdapter(keylist,mActivity.getLayoutInflater(),mActivity,orientation,vncCanvas,pressShift);
        //【FlexboxLayoutManager】是Flexbox的一个扩展类，它继承自RecyclerView.LayoutManager，支持更多的布局方式，比如多行布局、自动换行、横向排列等
     FlexboxLayoutManager	layoutManager = new FlexboxLayoutManager(mActivity, FlexDirection.ROW, FlexWrap.WRAP) { // 横向排列，自动换行

            @Override
            public boolean canScrollVertically() { // 是否可以滚动
                return false; // 禁止上下滚动
            }

        };
        layoutManager.setJustifyContent(JustifyContent.CENTER );
        customKey.setLayoutManager(layoutManager); // 将布局管理器设置给recyclerView
        customKey.setAdapter(customKeyAdapter);
       handler.sendEmptyMessageDelayed(1,200); //延时更新键盘高度

    }

    private void setback(View view,boolean value,TextView  textView){
         if(value){
             view.setBackgroundResource(R.drawable.selectedbuttonback);
         }else {

             view.setBackgroundResource(R.drawable.buttonback);
         }
    }


    /**
     * Shows the shortcut panel and binds the parsed shortcut list to a grid. In landscape it has 9
     * columns, fitting all nine shortcuts in one row; in portrait it has 3 columns, giving three
     * rows of three.
     */
    public void  openKuajie(){
        anquanjianpan.setVisibility(VISIBLE);
        String orientation = getOrientation(mActivity);
        recyclerView=mFunctionView.findViewById(R.id.recycler);
        myAdapter=new MyRecyclerViewAdapter(list,mActivity.getLayoutInflater(),vncCanvas);

        int  number =orientation.equals("landscape") ? 9 : 3;
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity,number); // 创建一个网格布局管理器，横屏9列，竖屏3列
        //设置缓冲区大小
        recyclerView.setItemViewCacheSize(50);
        // 将布局管理器设置给recyclerView
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myAdapter);
        // Message what 3 reports the shortcut panel's height after it has been laid out.
        handler.sendEmptyMessageDelayed(3,200); //延时更新键盘高度
    }

    /**
     * Closes the custom panel. It clears all four flags, sends releases for the three modifiers so
     * none stays pressed on the remote side, hides the panel and both function grids, and reports
     * a height of 0 at once. The shortcut panel keeps its current visibility.
     */
    public void  closCustom(){
        pressFun=false;
        pressCrtl=false;
        pressAlt=false;
        pressShift=false;
        sendKey(0xffe3,pressCrtl);
        sendKey(0xffe1,pressShift);
        sendKey(0xffe9,pressAlt);
        customlay.setVisibility(GONE);
        customKey.setVisibility(GONE);
        funationkey.setVisibility(GONE);
        funationkey1.setVisibility(GONE);
        handler.sendEmptyMessage(2); //隐藏自定义键盘

    }

    /**
     * Reads the orientation from mActivity, not from the context argument. Any value other than
     * portrait, including an undefined orientation, counts as landscape.
     */
    public String getOrientation(Context context) {
        Configuration configuration = mActivity.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT?"portrait":"landscape"; }

    /**
     * Must be called before any tap, because the click paths call oclickVnc directly and sendKey
     * and the grid adapters need vncCanvas.
     */
    public void setOclickVnc(OclickVnc oclickVnc,VncCanvas vncCanvas) {
        this.oclickVnc = oclickVnc;
        this.vncCanvas=vncCanvas;
    }


    /*
    * 恢复默认状态
    * */
    public  void  setVisit(){
        // Does the same as closCustom and also hides the shortcut panel, so every panel ends
        // hidden and the reported height is 0.
        pressFun=false;
        pressCrtl=false;
        pressAlt=false;
        pressShift=false;
        sendKey(0xffe3,pressCrtl);
        sendKey(0xffe1,pressShift);
        sendKey(0xffe9,pressAlt);
        anquanjianpan.setVisibility(GONE);
        customlay.setVisibility(GONE);
        customKey.setVisibility(GONE);
        funationkey.setVisibility(GONE);
        funationkey1.setVisibility(GONE);
        handler.sendEmptyMessage(2); //隐藏自定义键盘
    }


}
