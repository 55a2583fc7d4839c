/*
 * Queries the media store for the file path of every image when the view is built, ordered by date
 * added descending, and keeps the paths in paths. The grid's adapter and its click listener both
 * index that same list, so position n draws and returns the same picture. A tap sets the host
 * activity's result and finishes it.
 */
package com.dorromex.treevideo.ui.huanxin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorromex.treevideo.R;
import com.dorromex.treevideo.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures on the device, newest first, in a grid; a tap returns the picture's path to the
 * hosting ImageGridActivity's caller as "path".
 */
public class ImageGridFragment extends Fragment {

    private final List<String> paths = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_image_grid, container, false);
        // Only the DATA column is requested, so column 0 of each row is the file path.
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves paths unchanged and the grid shows nothing new.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // getView is overridden, so the 0 layout id passed here is not used for the grid's cells.
        grid.setAdapter(new ArrayAdapter<String>(requireContext(), 0, paths) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // A recycled cell is reused as the ImageView; a cell is inflated only when there
                // is none to recycle.
                ImageView image = convertView != null ? (ImageView) convertView
                        : (ImageView) getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
                ImageLoader.loadImageLocal(requireContext(), image, paths.get(position));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", paths.get(position)));
                requireActivity().finish();
            }
        });
        return grid;
    }
}
