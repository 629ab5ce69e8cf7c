/*
 * Shows the details of one news notice: onCreate binds the views, reads a serialized
 * NoticeBean.RowsBean from the launching intent under the key "noticeInfo", and copies its title,
 * type, author, publish date and content into text views; the finish button closes the screen.
 */
package com.example.cityriverchiefoffice.activity.notice;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.bean.NoticeBean;
import com.example.cityriverchiefoffice.util.Check;

/**
 * 新闻公告详情
 */
public class NoticeActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.articleType)
    TextView articleType;
    @BindView(R.id.articleTitle)
    TextView articleTitle;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.articleContent)
    TextView articleContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        title.setText("新闻公告详情");
        // The intent must carry extras, because getExtras() is used without a check; if the
        // "noticeInfo" entry is absent the cast yields null and the views keep their layout text.
        NoticeBean.RowsBean info = (NoticeBean.RowsBean) getIntent().getExtras().getSerializable("noticeInfo");
        if (info != null) {
            articleTitle.setText(Check.checkNull(info.getTitle()));
            // The type name is wrapped in full-width parentheses, so a type of 通知 shows as （通知）.
            articleType.setText("（" + Check.checkNull(info.getArticle_Type_Name()) + "）");
            author.setText(Check.checkNull(info.getTrue_Name()));
            time.setText(Check.checkNull(info.getPublish_Date()));
            // Eight leading spaces indent the first line of the body text.
            articleContent.setText("        " + info.getContent());
        }
    }

    @OnClick(R.id.finish)
    void myClick() {
        finish();
    }
}
