/*
 * Collects batch settings for work orders: a service user picked in Workservice and a list of copy
 * recipients picked in Give. Each picker is started from onViewClicked and answers through
 * onActivityResult, with request code 2 for the service user and 1 for recipients. Clicks reach
 * onViewClicked through the generated view binder, and getMm packs the current choices into a map
 * for the caller.
 */
package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.workorder.Give;
import com.example.administrator.bangya.workorder.Workservice;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PiliangShuxing extends Fragment {
    /**
     * Copy recipients returned by Give; replaced as a whole on each result and passed back to Give
     * under the "been" extra.
     */
    public List<Bean> beens = new ArrayList<>();
    TextView serevcename;
    ImageButton button;
    TextView textxuan;
    RelativeLayout serviceLay;
    TextView recyclerView;
    ImageButton button1;
    TextView text;
    RelativeLayout cappyLay;
    private String serviceId = "";

    public PiliangShuxing() {
        // Required empty public constructor
    }


    /**
     * Splits recipients by cont: entries whose cont is "1" go to copyGroup and all others to
     * copyList. The three servicer keys all take the static Workservice.serid. Example: entries
     * with cont "1", "0", "0" give one id in copyGroup and two in copyList.
     */
    public Map<String, Object> getMm() {
        List<String> cappy = new ArrayList<>();
        List<String> mm = new ArrayList<>();
        if (beens != null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    mm.add(beens.get(i).id);
                } else {
                    cappy.add(beens.get(i).id);
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("servicerUserId", Workservice.serid);
        map.put("servicerUserIdwithGroup", Workservice.serid);
        map.put("servicerRealUserIdandegroup", Workservice.serid);
        map.put("copyList", cappy);
        map.put("copyGroup", mm);
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_piliang_shuxing, container, false);
        // Fills the view fields and attaches the click listeners through the generated binder;
        // onDestroyView releases them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onViewClicked(View view) {
        // button and serevcename both open the service picker with request 2; button1 and the
        // recipient text both open Give with request 1, passing the current beens.
        switch (view.getId()) {
            case R.id.button:
                Intent intent = new Intent();
                intent.setClass(getActivity(), Workservice.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.button1:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), Give.class);
                Bundle b = new Bundle();
                b.putSerializable("been", (Serializable) beens);
                intent1.putExtras(b);
                startActivityForResult(intent1, 1);
                break;
            case R.id.recyclerView:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), Give.class);
                Bundle b1 = new Bundle();
                b1.putSerializable("been", (Serializable) beens);
                intent2.putExtras(b1);
                startActivityForResult(intent2, 1);
                break;
            case R.id.serevcename:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), Workservice.class);
                startActivityForResult(intent3, 2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The list comes back under key "beens", not the "been" key it was sent with. When it
            // has entries, the add button hides and the names are joined with " 、", e.g. "A 、B
            // 、C"; an empty list brings the add button back.
            beens = (List<Bean>) data.getExtras().get("beens");
            if (beens.size() > 0) {
                button1.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < beens.size(); i++) {
                    if (i < beens.size() - 1) {
                        buffer.append(beens.get(i).name);
                        buffer.append(" 、");
                    } else {
                        buffer.append(beens.get(i).name);
                    }
                }
                recyclerView.setText(buffer.toString());
            } else {
                button1.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // A chosen service user shows its name and hides the picker button.
            String na = data.getStringExtra("name");
            serviceId = data.getStringExtra("id");
            serevcename.setText(na);
            button.setVisibility(View.GONE);
        } else {
            // Any other result, such as a cancelled picker, brings the service button back only
            // while no name has been set.
            if (serevcename.getText().equals("")) {
                button.setVisibility(View.VISIBLE);
            }
        }
    }
}
