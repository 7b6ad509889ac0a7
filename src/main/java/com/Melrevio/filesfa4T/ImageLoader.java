package com.Melrevio.filesfa4T;

import android.content.Context;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Shows the icon of a list row that has no thumbnail: folder, encrypted file or plain file.
 */
class ImageLoader {

    private LinkedList<HashMap<String, Object>> data;

    public ImageLoader(Context context, LinkedList<HashMap<String, Object>> data) {
        this.data = data;
    }

    public void DisplayImage(int position, ImageView imageView) {
        HashMap<String, Object> item = data.get(position);
        if (item.get("type").equals("directory")) {
            imageView.setImageResource(R.drawable.folder);
        } else if (!item.get("origin").equals("")) {
            imageView.setImageResource(R.drawable.lock);
        } else {
            imageView.setImageResource(R.drawable.file);
        }
    }
}
