/*
 * Feeds the file maps built by ListFile to a list view, one row per map, showing the name with
 * size and date, or, for entries whose origin is non-empty, the name up to its last dot and the
 * origin path with Main.SDCARD matches replaced by "SDCARD:". Rows read and write the same list
 * the caller passed in: checkbox clicks store "checked" back into the map, and LoadThumbnails
 * decodes jpg previews in the background into "bitmap" and refreshes the view after each one. Rows
 * without a stored bitmap hand their image view to an ImageLoader built over the same data.
 */
package com.Melrevio.filesfa4T;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

class ListFileAdapter extends BaseAdapter {

    /**
     * Shared with the caller and with imageLoader, and changed in place by checkbox clicks and by
     * LoadThumbnails.
     */
    LinkedList<HashMap<String, Object>> data;
    private LayoutInflater mInflater;
    private Context context;
    private DateFormat dateFormat;
    private Map<String, ImageView> imageViews = Collections.synchronizedMap(
            new WeakHashMap<String, ImageView>());
    private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private ImageLoader imageLoader;

    public ListFileAdapter(Context context, LinkedList<HashMap<String, Object>> data) {
        this.context = context;
        dateFormat = android.text.format.DateFormat.getDateFormat(context);
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        imageLoader = new ImageLoader(context, data);
    }

    /**
     * convertView may be a recycled row, so the text, thumbnail, listener and checkbox state are
     * all set again from the map at pos on every call rather than left over from an earlier row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;

        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.listfile, null);
        }
        TextView txtName = convertView.findViewById(R.id.txtName);
        TextView txtSize = convertView.findViewById(R.id.txtSize);

        CheckBox ckbFile = convertView.findViewById(R.id.ckbFile);
        // A new listener is attached on each bind, capturing this row's pos so a click in a
        // recycled view writes to the map now shown.
        ckbFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                data.get(pos).put("checked", cb.isChecked());
            }
        });

        ImageView imgThumb = convertView.findViewById(R.id.imgThumb);
        // A bitmap already stored by LoadThumbnails is shown directly; otherwise ImageLoader is
        // given the position and the view to fill.
        if (data.get(pos).get("bitmap") != null) {
            imgThumb.setImageBitmap((Bitmap) data.get(pos).get("bitmap"));
        } else {
            imageLoader.DisplayImage(position, imgThumb);
        }


        // An empty origin marks an ordinary listing entry as built by getFile; any other value
        // takes the else branch.
        if (data.get(pos).get("origin").equals("")) {
            txtName.setText((String) data.get(pos).get("name"));
            if (data.get(pos).get("type").equals("file")) {
                // "modified" holds the long from lastModified, which DateFormat.format accepts as
                // a Number; directories get an empty second line.
                txtSize.setText(data.get(pos).get("size").toString() + " , "
                        + dateFormat.format(data.get(pos).get("modified")));
            } else {
                txtSize.setText("");
            }

        } else {
            // Cuts the name at its last dot, so "photo.jpg" shows as "photo".
            txtName.setText(data.get(pos).get("name").toString()
                    .substring(0, data.get(pos).get("name").toString().lastIndexOf(".")));

            // Main.SDCARD is compiled as a regular expression and every match in origin is
            // replaced, so a path beginning with it shows as "SDCARD:" followed by the rest.
            Pattern pattern = Pattern.compile(Main.SDCARD);
            String origin = pattern.matcher(data.get(pos).get("origin").toString()).replaceAll("SDCARD:");

            txtSize.setText(origin);
        }

        // Directories cannot be ticked by the user; their checkbox is disabled but still shows the
        // stored "checked" value.
        if (data.get(pos).get("type").equals("directory")) {
            ckbFile.setEnabled(false);
        } else {
            ckbFile.setEnabled(true);
        }

        // The cast relies on "checked" holding a Boolean, which getFile sets to false and the
        // click listener overwrites with isChecked.
        ckbFile.setChecked((Boolean) data.get(pos).get("checked"));

        return convertView;
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Runs over the whole list off the UI thread, decoding a 60-pixel preview for each entry of
     * type "file" with extension "jpg" and storing it under "bitmap". Each index is published so
     * onProgressUpdate, which runs on the UI thread, calls notifyDataSetChanged and the new
     * thumbnail appears.
     */
    public class LoadThumbnails extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            for (int i = 0; i < data.size(); i++) {
                if ((data.get(i).get("type").equals("file")) &&
                        (data.get(i).get("extension").equals("jpg"))) {
                    Bitmap thumb = getPreview(data.get(i).get("path").toString(), 60);
                    data.get(i).put("bitmap", thumb);
                    publishProgress(i);
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            notifyDataSetChanged();
        }

    }

    /**
     * Returns null when the resource is not a BitmapDrawable or the lookup throws; the exception
     * is only printed.
     */
    public Bitmap getBitmapFromDrawableId(Context context, int drawableId) {
        Bitmap bitmap = null;
        try {
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(drawableId);
            bitmap = drawable.getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes twice: first bounds only, to learn the size, then the pixels scaled down by
     * originalSize / thumbnailSize. A 4000x3000 image with size 60 gets inSampleSize 4000 / 60 =
     * 66. An image smaller than thumbnailSize gives 0, which the decoder treats as no scaling.
     * Bounds of -1 mean the file did not decode, and null is returned.
     */
    public Bitmap getPreview(String path, int thumbnailSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        Bitmap preview;
        if ((bounds.outWidth == -1) || (bounds.outHeight == -1)) {
            preview = null;
        } else {
            int originalSize = (bounds.outHeight > bounds.outWidth) ? bounds.outHeight
                    : bounds.outWidth;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = originalSize / thumbnailSize;
            preview = BitmapFactory.decodeFile(path, opts);
        }
        return preview;
    }
}
