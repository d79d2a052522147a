/*
 * Shows visit tasks in a list, one row per task with id, company, visit time, region-prefixed
 * address, contact and source, plus a marker view driven by a stored per-task flag. info swaps in
 * the list and a mode value s. getView reads per-user SharedPreferences to decide the marker and
 * resolves province and city codes against the shared CompanyService.provinceAndCity table.
 * Tapping a row puts the task in the static CompanyService.processed and starts TheDoorDatalis
 * with the row position and s.
 */
package com.example.administrator.bangya.visittaskadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.TheDoorDatalis;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.CompanyInfo;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceInfo;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Vistittask_infos;

import java.util.ArrayList;
import java.util.List;

public class Visit_ListView_Adapter extends BaseAdapter {
    FragmentActivity context;
    LayoutInflater m_layoutInflater;
    List<Vistittask_infos> vistittask_infoses =new ArrayList<>();
    /**
     * Mode set by info. When it is 2 the marker is never shown, and it is passed unchanged to the
     * detail screen on click.
     */
    int s;
    public Visit_ListView_Adapter(LayoutInflater flater, FragmentActivity context ) {
        super();
        m_layoutInflater = flater;
        this.context=context;
    }
    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it appear on the
     * next redraw.
     */
    public void info(List<Vistittask_infos> vistittask_infoses,int x) {
        this.vistittask_infoses=vistittask_infoses;
        notifyDataSetChanged();
        this.s=x;
    }
    @Override
    public int getCount() {
        return vistittask_infoses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        final Vistittask_infos vistittask_infos;
        vistittask_infos = vistittask_infoses.get(position);
        if (convertView == null){
            convertView = m_layoutInflater.inflate(R.layout.visit_daichuli_listview_item,null);
            holer = new ViewHoler();
            holer.textView1 =convertView.findViewById(R.id.visit_item_text5);
            holer.textView2 =convertView.findViewById(R.id.visit_item_text6);
            holer.textView3 =convertView.findViewById(R.id.visit_item_text7);
            holer.textView4 =convertView.findViewById(R.id.visit_item_text8);
            holer.textView5 =convertView.findViewById(R.id.visit_item_text10);
            holer.textView6 =convertView.findViewById(R.id.task_source);
            holer.textView7 =convertView.findViewById(R.id.xiaohongdian);

            convertView.setTag(holer);
        }else{
            holer = (ViewHoler) convertView.getTag();
        }
        // Rows whose task has no id are cleared, so a recycled view does not keep the previous
        // task's text and click listener.
        if (vistittask_infoses.get(position).getId()!=null){
        holer.textView1.setText(vistittask_infos.getId().getValue());
        holer.textView2.setText(vistittask_infos.getCompanyName().getValue());
        holer.textView3.setText(vistittask_infos.getVisitDateTime().getValue());
        // The preferences file is per logged-in user, and each task id is a key. A missing key
        // reads as "1", so a task never written there shows the marker unless s is 2.
        SharedPreferences sharedPreferences = context.getSharedPreferences(LoginMessage.getInstance().username + "dingdan",Context.MODE_PRIVATE);
        String s1 = sharedPreferences.getString(vistittask_infos.getId().getValue().toString(),"1");
            if(s1.equals("1")&&s!=2){
                holer.textView7.setVisibility(View.VISIBLE);
            }else {
                holer.textView7.setVisibility(View.GONE);
            }

            String city="";
            String city1="";
            // Both name parts stay empty when the province table is null, so the address then
            // shows without a prefix.
            List<ProvinceInfo> info=CompanyService.provinceAndCity.getProvinces();
            if (info!=null){
        // Every province is scanned and, inside each, every city. A later match overwrites an
        // earlier one, and the city search is not limited to the matched province.
        for (int i=0;i<CompanyService.provinceAndCity.getProvinces().size();i++){
            if ((vistittask_infos.getProvince()!=null)&&(vistittask_infos.getProvince().getValue()!=null)){
                if (CompanyService.provinceAndCity.getProvinces().get(i).getpId().equals(vistittask_infos.getProvince().getValue())){
                    city = CompanyService.provinceAndCity.getProvinces().get(i).getpName();
                }
            }
            for (int j=0;j<CompanyService.provinceAndCity.getProvinces().get(i).getCitys().size();j++){
                if ((vistittask_infos.getCity()!=null)&&(vistittask_infos.getCity().getValue()!=null)){
                    if (CompanyService.provinceAndCity.getProvinces().get(i).getCitys().get(j).cId.equals(vistittask_infos.getCity().getValue())){
                        city1 = CompanyService.provinceAndCity.getProvinces().get(i).getCitys().get(j).cName;
                    }
                }
        }
        }
            }
        // The parts are joined with no separator: province name A, city name B and address C give
        // the text ABC.
        holer.textView4.setText(city+city1+vistittask_infos.getAddress().getValue());
        holer.textView5.setText(vistittask_infos.getContactor().getValue());
            final int finalPosition = position;
            // A listener is set on every bind, replacing the one left from the row's previous
            // task.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task object itself travels through this static field. The start call
                    // receives only the position as a string and s.
                    CompanyService.processed = vistittask_infos;
                    Utils.start_Activity(context, TheDoorDatalis.class,finalPosition +"",s);
                }
            });
            holer.textView6.setText(vistittask_infos.getUse().getValue());
        }else {
            holer.textView1.setText("");
            holer.textView2.setText("");
            holer.textView3.setText("");
            holer.textView4.setText("");
            holer.textView5.setText("");
            holer.textView6.setText("");
            holer.textView7.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        }
        return convertView;
    }



    public class ViewHoler {
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public TextView textView5;
        public TextView textView6;
        public TextView textView7;
    }
}
