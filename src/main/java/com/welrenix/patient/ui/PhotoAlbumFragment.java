/*
 * Lists the device's local photo folders and reports the chosen folder on the default EventBus.
 * onActivityCreated starts LoadPhotoTask, which reads the folders in the background and puts a
 * "全部" folder holding every image first. It then posts that first entry as the initial choice and
 * installs a PhotoDirAdapter. Each list click replaces mChoosedItem, posts it and moves the
 * adapter's selection mark to that row. Both the task and the click handler write mChoosedItem and
 * mAdapter on the UI thread.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.utils.DisplayImageOptions;
import com.welrenix.dududoctor.corelib.utils.LocalPhotoLoader;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoDir;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.utils.LocalPhotoUtils;
import com.welrenix.patient.view.MyImageView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 显示相册
 * 图片列表
 */
public class PhotoAlbumFragment extends ListFragment {

    /**
     * Null until LoadPhotoTask finishes; there are no rows to click before it is set.
     */
    PhotoDirAdapter mAdapter;
    /**
     * The folder most recently posted on the EventBus: the first entry after loading, then
     * whichever row is clicked.
     */
    public LocalPhotoDir mChoosedItem;

    private OnFragmentInteractionListener mListener;

    public static PhotoAlbumFragment newInstance() {
        PhotoAlbumFragment fragment = new PhotoAlbumFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public PhotoAlbumFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().setBackgroundColor(Color.WHITE);
        // Passes the activity and the list view so the task can attach its adapter when it
        // finishes.
        new LoadPhotoTask(getActivity(), getListView()).execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Selection is by list index, so position 0 is the aggregate "全部" folder the task
        // inserted.
        mChoosedItem = mAdapter.getItem(position);
        EventBus.getDefault().post(mChoosedItem);

        mAdapter.selectPos = position;
        // Redraws the rows so the selection mark moves from the previous row to the clicked one.
        mAdapter.notifyDataSetChanged();
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(String id);
    }

    private class LoadPhotoTask extends AsyncTask<Void, Void, ArrayList<LocalPhotoDir>> {
        /**
         * Held weakly so a running task does not keep a closed activity or its list view alive.
         */
        WeakReference<Context> contextWeakReference;
        WeakReference<ListView> weakReference;

        public LoadPhotoTask(Context context, ListView mListView) {
            contextWeakReference = new WeakReference<Context>(context);
            weakReference = new WeakReference<ListView>(mListView);
        }

        @Override
        protected ArrayList<LocalPhotoDir> doInBackground(Void... voids) {
            final ArrayList<LocalPhotoDir> imageDirs = LocalPhotoUtils.newInstance(contextWeakReference.get()).getLocalImgList();
            // The aggregate folder gathers the images of every other folder in list order: folders
            // with 3 and 5 images give an entry of 8 at index 0.
            LocalPhotoDir allImageDir = new LocalPhotoDir("全部");
            for (LocalPhotoDir imageDir : imageDirs) {
                allImageDir.imgList.addAll(imageDir.imgList);
            }
            imageDirs.add(0, allImageDir);
            return imageDirs;
        }

        @Override
        protected void onPostExecute(final ArrayList<LocalPhotoDir> imageDirs) {
            super.onPostExecute(imageDirs);
            Context context = contextWeakReference.get();
            // This check and the two below skip the update if the activity or the list view is
            // gone, or the fragment is no longer added, once loading ends.
            if (null == context) {
                return;
            }
            ListView listView = weakReference.get();
            if (null == listView) {
                return;
            }
            if (!PhotoAlbumFragment.this.isAdded()) {
                return;
            }

            if (null != imageDirs && imageDirs.size() > 0) {
                // Makes the aggregate folder the initial choice, so subscribers receive a folder
                // without any click.
                mChoosedItem = imageDirs.get(0);
                EventBus.getDefault().post(mChoosedItem);
            }
            mAdapter = new PhotoDirAdapter(context, imageDirs);
            listView.setAdapter(mAdapter);
            // ListFragment shows its progress indicator until this call reveals the list.
            setListShown(true);
        }
    }

    private class PhotoDirAdapter extends BaseAdapter {
        Context context;
        ArrayList<LocalPhotoDir> imageDirs;
        DisplayImageOptions displayImageOptions;

        /**
         * Index of the row whose selection mark is visible; starts at 0 to match the folder posted
         * after loading.
         */
        int selectPos = 0;

        public PhotoDirAdapter(Context context, ArrayList<LocalPhotoDir> imageDirs) {
            this.context = context;
            this.imageDirs = imageDirs;
            // Both thumbnail sides use this one dimension, so thumbnails are requested as squares
            // of photo_item_width pixels.
            int width = getResources().getDimensionPixelSize(R.dimen.photo_item_width);
            displayImageOptions = new DisplayImageOptions.Builder()
                    .setWidth(width)
                    .setHeight(width)
                    .build();
        }

        @Override
        public int getCount() {
            return imageDirs.size();
        }

        @Override
        public LocalPhotoDir getItem(int position) {
            return imageDirs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.item_photo_dir, null);
                // The holder caches the row's child views in the tag, so recycled rows skip the
                // findViewById lookups.
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LocalPhotoDir imageDir = imageDirs.get(position);
            holder.tvdirname.setText(imageDir.dirName);
            // A folder whose image list is null shows a count of 0 instead of failing.
            holder.tvdirphotocount.setText(String.valueOf(imageDir.imgList != null ? imageDir.imgList.size() : 0));

            // the "all" directory is empty when there are no local photos
            LocalPhotoItem imgItem = imageDir.imgList != null && !imageDir.imgList.isEmpty() ? imageDir.imgList.get(0) : null;
            // INVISIBLE rather than GONE keeps the mark's space in the row, so the layout is the
            // same whether the row is selected or not.
            holder.imgSelect.setVisibility(selectPos != position ? View.INVISIBLE : View.VISIBLE);
            if (imgItem != null) {
                // The folder's first image is its thumbnail, loaded with its stored rotation at
                // the square size set in the constructor.
                LocalPhotoLoader.getInstance().loadImage(holder.img, imgItem.getThumbnailPath(), imgItem.degree, displayImageOptions);
            }

            return convertView;
        }

        private class ViewHolder {
            public final MyImageView img;
            public final TextView tvdirname;
            public final TextView tvdirphotocount;
            public final ImageView imgSelect;
            public final View root;

            public ViewHolder(View root) {
                img = (MyImageView) root.findViewById(com.welrenix.patient.R.id.img);
                tvdirname = (TextView) root.findViewById(com.welrenix.patient.R.id.tv_dir_name);
                tvdirphotocount = (TextView) root.findViewById(com.welrenix.patient.R.id.tv_dir_photo_count);
                imgSelect = (ImageView) root.findViewById(com.welrenix.patient.R.id.img_select);
                this.root = root;
            }
        }
    }

}
