/*
 * Appends one padded thumbnail, loaded by Glide from a path or URL, to a LinearLayout and wires
 * its click in one of two ways. One opens PhotoViewActivity with a "pics" string list; the other
 * pops a two-item dialog offering preview or delete. Deleting removes the thumbnail view and,
 * depending on the method, also the file, a list entry or a callback notification. The instance
 * methods share the single OnDeletePicCallBack stored on the object from getInstance, so that
 * callback must be set before the user taps delete.
 */
package com.example.cityriverchiefoffice.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.PhotoViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowPicture {
    /**
     * Holds the one object that getInstance hands out; it is set on the first call and kept
     * afterwards.
     */
    public static ShowPicture instance;

    /**
     * The first call creates the object and later calls return the same one, so a callback set
     * through it stays in force for every later showPic or showPicFileList call on it.
     */
    public static ShowPicture getInstance() {
        if (instance == null) {
            instance = new ShowPicture();
        }
        return instance;
    }

    /**
     * Each call inflates and appends one item, so calling it for n paths builds n thumbnails in
     * call order. tag must be non-null; only the exact text "显示" gives a view-only thumbnail, and
     * any other value gives the preview/delete menu.
     */
    public static void show(Context context, LinearLayout iv_load_progress,
                              String filePath, String tag) {
        // With a null parent the item's root layout attributes are not applied; addView then gives
        // it the LinearLayout's default layout parameters.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_gridviewitem, null);
        ImageView picture = (ImageView) view.findViewById(R.id.gridViewItem);
        // Converts 5dp to pixels for the current screen density, so the gap looks the same on
        // every screen.
        int padding = dip2px(context, 5);
        picture.setPadding(padding, padding, padding, padding);
        // Glide loads asynchronously into the ImageView, so the item is added to the row before
        // its image arrives.
        Glide.with(context).load(filePath).into(picture);
        iv_load_progress.addView(view);
        if (tag.equals("显示")) {//只显示
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(filePath);
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    // PhotoViewActivity reads the paths from the "pics" extra; a one-element list
                    // means only this picture can be browsed.
                    intent.putExtra("pics", list);
                    context.startActivity(intent);
                }
            });
        } else {//可预览或删除
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] strings = {"预览", "删除"};
                    ListView listView = new ListView(context);
                    // Item 0 is preview and item 1 is delete; the click handler below relies on
                    // this order.
                    listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, android.R.id.text1, strings));
                    final Dialog dialog = new AlertDialog.Builder(context).setView(listView).create();
                    dialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                            // Dismissed first, so the menu closes whichever item was chosen.
                            dialog.dismiss();
                            if (position == 0) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(filePath);
                                Intent intent = new Intent(context, PhotoViewActivity.class);
                                intent.putExtra("pics", list);
                                context.startActivity(intent);
                            } else if (position == 1) {//删除照片及本地文件
                                // Removing the captured inflated view drops only this thumbnail.
                                // The path is then deleted as a local file whatever directory it
                                // points into, unlike showPic, which checks
                                // AppConfig.saveDirectory first.
                                iv_load_progress.removeView(view);
                                File file = new File(filePath);
                                file.delete();
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * 加载图片，点击时按其在列表中的位置预览整个列表
     *
     * @param context
     * @param iv_load_progress
     * @param filePath
     * @param tag
     * @param imageList
     */
    public static void show(Context context, LinearLayout iv_load_progress,
                             String filePath, String tag,
                             ArrayList<String> imageList) {
        final View view = LayoutInflater.from(context).inflate(R.layout.view_gridviewitem, null);
        ImageView picture = (ImageView) view.findViewById(R.id.gridViewItem);
        int padding = dip2px(context, 5);
        picture.setPadding(padding, padding, padding, padding);
        Glide.with(context).load(filePath).into(picture);
        iv_load_progress.addView(view);
        if (tag.equals("显示")) {//只显示
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf uses equals, so the first matching entry sets the start position; if
                    // filePath is not in imageList the value is -1, and it is still passed as
                    // "position".
                    int index = imageList.indexOf(filePath);
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("pics", imageList);
                    intent.putExtra("position", index);
                    context.startActivity(intent);
                }
            });
        } else {//可预览或删除
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] strings = {"预览", "删除"};
                    ListView listView = new ListView(context);
                    listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, android.R.id.text1, strings));
                    final Dialog dialog = new AlertDialog.Builder(context).setView(listView).create();
                    dialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                            dialog.dismiss();
                            if (position == 0) {
                                // The menu's preview opens only this picture, not imageList,
                                // unlike the direct click above.
                                ArrayList<String> list = new ArrayList<>();
                                list.add(filePath);
                                Intent intent = new Intent(context, PhotoViewActivity.class);
                                intent.putExtra("pics", list);
                                context.startActivity(intent);
                            } else if (position == 1) {//删除照片及本地文件
                                // Deletion leaves imageList as it is, so a view-only click on
                                // another thumbnail still passes the deleted path in "pics".
                                iv_load_progress.removeView(view);
                                File file = new File(filePath);
                                file.delete();
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel. For example, 5dp at density 1.5 gives 7.5 + 0.5 = 8, and at
     * density 3.0 gives 15.5, which truncates to 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 删除图片时的回调
     */
    public OnDeletePicCallBack onDeletePicCallBack;

    /**
     * Replaces any earlier callback; passing null turns notification off, since the delete
     * handlers check for null.
     */
    public void setOnDeletePicCallBack(OnDeletePicCallBack onDeletePicCallBack) {
        this.onDeletePicCallBack = onDeletePicCallBack;
    }

    /**
     * Receives the path of a picture whose thumbnail was removed through the delete item of
     * showPic or showPicFileList, after any local file delete has been attempted.
     */
    public interface OnDeletePicCallBack {
        void onDelete(String filePath);
    }

    /**
     * 显示图片，删除时只删除保存目录下的本地文件并回调
     *
     * @param context
     * @param iv_load_progress
     * @param filePath
     */
    public void showPic(final Context context, final LinearLayout iv_load_progress,
                        final String filePath) {
        final View view = LayoutInflater.from(context).inflate(R.layout.view_gridviewitem, null);
        ImageView picture = (ImageView) view.findViewById(R.id.gridViewItem);
        int padding = dip2px(context, 5);
        picture.setPadding(padding, padding, padding, padding);
        Glide.with(context).load(filePath).into(picture);
        iv_load_progress.addView(view);
        // An activity's default toString begins with its class name, so this matches when the
        // context is an activity whose class name contains SuperviseDetailsActivity; such screens
        // only get preview.
        if (context.toString().contains("SuperviseDetailsActivity")) {//详情界面只预览
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(filePath);
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("pics", list);
                    context.startActivity(intent);
                }
            });
        } else {///其他界面
            // On every other screen a tap opens the preview/delete menu instead.
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] strings = {"预览", "删除"};
                    ListView listView = new ListView(context);
                    listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, android.R.id.text1, strings));
                    final Dialog dialog = new AlertDialog.Builder(context).setView(listView).create();
                    dialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                            dialog.dismiss();
                            if (position == 0) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(filePath);
                                Intent intent = new Intent(context, PhotoViewActivity.class);
                                intent.putExtra("pics", list);
                                context.startActivity(intent);
                            } else if (position == 1) {//删除照片
                                iv_load_progress.removeView(view);
                                // Only paths containing the app's save directory are deleted from
                                // disk, so remote URLs and files elsewhere are left in place; the
                                // thumbnail is removed either way.
                                if (filePath.contains(AppConfig.saveDirectory)) {//文件在本地
                                    File file = new File(filePath);
                                    file.delete();
                                }
                                // Runs after the view removal and any file delete; if no callback
                                // was set, nobody is told.
                                if (onDeletePicCallBack != null) {
                                    onDeletePicCallBack.onDelete(filePath);
                                }
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * 删除图片时同时从fileList中移除
     *
     * @param context
     * @param iv_load_progress
     * @param filePath
     * @param fileList
     */
    public void showPicFileList(final Context context, final LinearLayout iv_load_progress,
                                final String filePath, final List<String> fileList) {
        // Builds the same thumbnail and menu as showPic. The extra step on delete keeps fileList
        // matched to the visible thumbnails.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_gridviewitem, null);
        ImageView picture = (ImageView) view.findViewById(R.id.gridViewItem);
        int padding = dip2px(context, 5);
        picture.setPadding(padding, padding, padding, padding);
        Glide.with(context).load(filePath).into(picture);
        iv_load_progress.addView(view);
        if (context.toString().contains("SuperviseDetailsActivity")) {//详情界面只预览
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(filePath);
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("pics", list);
                    context.startActivity(intent);
                }
            });
        } else {///其他界面
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] strings = {"预览", "删除"};
                    ListView listView = new ListView(context);
                    listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, android.R.id.text1, strings));
                    final Dialog dialog = new AlertDialog.Builder(context).setView(listView).create();
                    dialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                            dialog.dismiss();
                            if (position == 0) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(filePath);
                                Intent intent = new Intent(context, PhotoViewActivity.class);
                                intent.putExtra("pics", list);
                                context.startActivity(intent);
                            } else if (position == 1) {//删除照片
                                iv_load_progress.removeView(view);
                                if (filePath.contains(AppConfig.saveDirectory)) {//文件在本地
                                    File file = new File(filePath);
                                    file.delete();
                                }
                                if (onDeletePicCallBack != null) {
                                    onDeletePicCallBack.onDelete(filePath);
                                }
                                // remove(Object) drops the first equal entry, and it runs after
                                // the callback, so the callback still finds filePath in fileList.
                                fileList.remove(filePath);
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * 无删除功能 图
     *
     * @param context
     * @param iv_load_progress
     * @param filePath
     */
    public void showPicNoDelete(final Context context, final LinearLayout iv_load_progress,
                                final String filePath) {
        final View view = LayoutInflater.from(context).inflate(R.layout.view_gridviewitem, null);
        ImageView picture = (ImageView) view.findViewById(R.id.gridViewItem);
        int padding = dip2px(context, 5);
        picture.setPadding(padding, padding, padding, padding);
        Glide.with(context).load(filePath).into(picture);
        iv_load_progress.addView(view);
        // Both branches open the same single-picture preview, so the activity-name check does not
        // change what happens here.
        if (context.toString().contains("SuperviseDetailsActivity")) {//详情界面
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(filePath);
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("pics", list);
                    context.startActivity(intent);
                }
            });
        } else {///其他界面
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(filePath);
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("pics", list);
                    context.startActivity(intent);
                }
            });
        }

    }
}
