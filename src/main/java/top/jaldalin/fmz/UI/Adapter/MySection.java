/*
 * Abstract RecyclerView section that shows one item row per list element under a header layout,
 * leaving the filling of views to subclasses. The content count is the list size. Item and header
 * rows each get a ViewHolder built from the stored context and view. Item binds pass the holder,
 * the position and list.get(position) to convert. Header binds go to convertHeadFootView.
 */
package top.jaldalin.fmz.UI.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.base.ViewHolder;
import top.jaldalin.fmz.UI.Adapter.third_Adapter.SectionParameters;
import top.jaldalin.fmz.UI.Adapter.third_Adapter.StatelessSection;

public abstract class MySection<T> extends StatelessSection {

        List<T> list;
        Context mcontext;

        /**
         * Leaves list and mcontext null, so a subclass using this constructor must set them before
         * the count or bind methods run, or those calls throw NullPointerException.
         */
        public MySection(SectionParameters sectionParameters) {
            super(sectionParameters);
        }

        /**
         * Uses the default section_item and headview_item layouts for rows and header.
         */
        public MySection(Context context,List<T> ls){
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.section_item)
                    .headerResourceId(R.layout.headview_item)
                    .build());
            list=ls;
            mcontext=context;
        }

        public MySection(Context context,List<T> ls,int item,int headView) {
            super(SectionParameters.builder()
                    .itemResourceId(item)
                    .headerResourceId(headView)
                    .build());
            list = ls;
            mcontext = context;
        }

        @Override
        public int getContentItemsTotal() {
            // Bind positions must stay below this count because they index list directly; an empty
            // list yields no item rows.
            return list.size();
        }



        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ViewHolder(mcontext, view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder= (ViewHolder) holder;
            // With a three-element list, positions 0, 1 and 2 each reach convert together with
            // their matching element.
            convert(viewHolder,position,list.get(position));
        }

        /**
         * @param item the element at list.get(position)
         */
        public abstract void convert(ViewHolder holder, int position, T item);


        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new top.jaldalin.fmz.UI.Adapter.base.ViewHolder(mcontext,view);
        }


        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            // The header bind gets no list data, so convertHeadFootView can fill it only from the
            // subclass's own fields.
            top.jaldalin.fmz.UI.Adapter.base.ViewHolder viewHolder=(ViewHolder)holder;
            convertHeadFootView(viewHolder);
        }
        public abstract void convertHeadFootView(ViewHolder holder);

}
