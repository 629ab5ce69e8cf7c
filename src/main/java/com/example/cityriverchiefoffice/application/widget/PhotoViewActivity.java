/*
 * The activity's only view is a ViewPager built in code. An anonymous PagerAdapter makes one
 * ImageView per page when the pager asks for it and has Glide load the path or URL into it. It
 * removes the view again when the page leaves the range the pager keeps. The list read from the
 * intent drives both the page count and what each page loads.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows pictures full screen on black, one page per entry of the "pics" extra (local paths or
 * URLs), starting at the "position" extra. A missing or out-of-range position starts at the
 * first picture.
 */
public class PhotoViewActivity extends AppCompatActivity {
    ViewPager viewPager;
    ArrayList<String> pics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty list, giving a pager with no pages rather than a crash
        // on pics.size.
        pics = getIntent().getStringArrayListExtra("pics");
        if (pics == null) {
            pics = new ArrayList<>();
        }
        viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide ties the load to this activity's lifecycle, so it stops with the activity.
                Glide.with(PhotoViewActivity.this).load(pics.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        int position = getIntent().getIntExtra("position", 0);
        // Position 0 is the pager's default, so only 1 to size-1 moves it; with 5 pictures,
        // position 7 stays on the first.
        if (position > 0 && position < pics.size()) {
            viewPager.setCurrentItem(position);
        }
    }
}
