/*
 * Backs an AdapterView of day cells from a list of DayBean. Each cell shows the bean's day text
 * and its selected state, and a tap on the cell background reports the row's position to an
 * optional throttled item listener. The nested ViewHolder inflates a row once, stores itself as
 * the row view's tag and caches child lookups, so a recycled row skips findViewById.
 */
package ui.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimelio.print.R;
import com.brimelio.print.model.DayBean;

import ui.listener.ThrottledClickListener;
import ui.listener.ThrottledItemClickListener;
import util.common.ObjectUtils;

import java.util.List;

public class DayAdapter extends BaseAdapter {
    public List<DayBean> dayList;

    public ThrottledItemClickListener itemClickListener;

    public void setOnItemClickListener(ThrottledItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Keeps the given list reference rather than a copy and redraws. Later changes made to that
     * same list show only after another notifyDataSetChanged.
     */
    public void setDayList(List<DayBean> dayList) {
        this.dayList = dayList;
        notifyDataSetChanged();
    }

    public List<DayBean> getDayList() {
        return dayList;
    }

    @Override
    public int getCount() {
        // A blank list yields zero rows, so getView is not asked for a row.
        if (ObjectUtils.isBlank(dayList)) {
            return 0;
        } else {
            return dayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null instead of throwing.
        if (ObjectUtils.isNotEmpty(dayList) && position < dayList.size()) {
            return dayList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (ObjectUtils.isNotEmpty(dayList) && position < dayList.size()) {
            // The bean's own index serves as the row id, with 0 when there is no such row.
            return dayList.get(position).getIndex();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(parent.getContext(),
                convertView, parent, R.layout.item_day_time, position);
        // Indexes the list directly, relying on getCount having reported this position, so dayList
        // is non-null and position is in range.
        DayBean bean = dayList.get(position);
        holder.setText(R.id.tv_day_num, bean.getDay());
        View numView = holder.findView(R.id.tv_day_num);
        // The selected state is set on every bind because a recycled row would otherwise keep the
        // state of the day it showed before.
        numView.setSelected(bean.isSel());
        View bg = holder.findView(R.id.ray_bg);
        // A new listener is made on each bind and captures this call's position, so a recycled row
        // reports its current position rather than an old one.
        bg.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if(itemClickListener != null){
                    itemClickListener.onThrottledItemClick(convertView,position);
                }
            }
        });
        return holder.getConvertView();
    }

    public static class ViewHolder {

        public View convertView;

        public SparseArray<View> views=new SparseArray<>();

        //item的坐标值
        public int position;

        /**
         * 创建
         */
        public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position){
            ViewHolder holder;
            // A new row is inflated through the constructor, which tags the view with its holder.
            // A recycled row gets its holder back from that tag.
            if(convertView==null) {
                // 使用现成的构造函数创建holder类对象
                holder = new ViewHolder(context, parent, layoutId);
            }else{
                holder = (ViewHolder)convertView.getTag();
                holder.convertView = convertView;
            }
            // The position is refreshed on each call because one holder is reused for different
            // rows.
            holder.position=position;
            return holder;
        }


        /**
         * 构造函数
         */
        public ViewHolder(Context context,  ViewGroup parent, int layoutId){
            View convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(this);
            this.convertView=convertView;
        }

        /**
         *
         * 根据控件的Id，寻找项目中所使用到的控件
         */
        public <T extends View> T findView(int viewId){
            // Lookups are cached per holder and keyed by view id, so each child is searched for at
            // most once while its lookup finds a view.
            View view = views.get(viewId);
            //如果view不为空的话，就可以直接取
            //如果view为空的话，则是第一次使用，从convertView.findViewById(viewId)取一个
            //并放进views中
            if(view==null){
                view = convertView.findViewById(viewId);
                views.put(viewId,view);
            }
            return (T)view;
        }


        /**
         * 得到convertView,以后我们就用这个方法返回getView 的 VIew
         */
        public View getConvertView(){
            return this.convertView;
        }


        /**
         * 下面的方法是一些常用方法的包装
         */
        public ViewHolder setText(int viewId, CharSequence text){
            View view = findView(viewId);
            // An id whose view is not a TextView is ignored without error, and the holder is still
            // returned for chaining.
            if(view instanceof TextView){
                ((TextView)view).setText(text);
            }
            return this;
        }

    }
}
