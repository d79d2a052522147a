/*
 * Pager adapter that creates a full-size image fragment for each WorkFIle page and uses the file's
 * name as the page title.
 */
package com.example.administrator.bangya.work.Adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.administrator.bangya.work.Fragment.ImageenlargeFragment;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends FragmentStatePagerAdapter {
    public   List<WorkFIle> list=new ArrayList<>();
    private List<ImageenlargeFragment> fragments =new ArrayList<>();
    public ImageAdapter(FragmentManager fmg, List<WorkFIle> list,List<ImageenlargeFragment> fragments ) {

        super(fmg);
        // Keeps the caller's own list objects, so removals the caller makes show up here after
        // notifyDataSetChanged.
        this.list=list;
        this.fragments=fragments;


    }
    public void ref(  List<WorkFIle> list){
        this.list=list;
        notifyDataSetChanged();

    }


    @Override
    public Fragment getItem(int pos) {
        // fragments is indexed by page here, so it must hold at least as many entries as list, or
        // this call throws.
        ImageenlargeFragment f = fragments.get(pos);
        return ImageenlargeFragment.newInstance(list.get(pos));
    }

    @Override
    public int getCount() {

        return list.size();
    }
    public CharSequence getPageTitle(int position) {
        return list.get(position).name;
    }
    public void destroyItem(ViewGroup container,int position,Object object)
    {
        super.destroyItem(container, position, object);
    }
    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so each notifyDataSetChanged drops and recreates every page; that
        // keeps pages correct after an item is removed from the middle.
        return -2;

    }
}
