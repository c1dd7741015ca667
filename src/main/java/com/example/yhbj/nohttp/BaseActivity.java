package com.example.yhbj.nohttp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.yhbj.cme.R;

/**
 * Base of every screen: a title bar whose left button calls clickLeftButton(), above the body that
 * getContentView() gives. Views are bound with ButterKnife and setOnClickListener() has run before
 * the subclass's onCreate goes on.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private View titleBar;
    private TextView tvTitle;
    private View leftButton;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout is set here, so a subclass must not call setContentView, or the title
        // bar is lost.
        setContentView(R.layout.nohttp_activity_base);
        titleBar = findViewById(R.id.nohttp_title_bar);
        tvTitle = (TextView) findViewById(R.id.nohttp_title);
        leftButton = findViewById(R.id.nohttp_left_button);
        FrameLayout content = (FrameLayout) findViewById(R.id.nohttp_content);
        // getContentView() runs before binding, so it must not use bound fields yet.
        content.addView(getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Bound after the body is added, so fields in both the title bar and the body are found.
        unbinder = ButterKnife.bind(this);
        setOnClickListener();
    }

    /**
     * @return the body shown under the title bar
     */
    public abstract View getContentView();

    /**
     * Called when the title bar's left button is tapped.
     */
    public abstract void clickLeftButton();

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE
     */
    public void setTitleBar(int visibility) {
        titleBar.setVisibility(visibility);
    }

    /**
     * Subclasses that listen to more views call super and add theirs; bound fields are set by then.
     */
    protected void setOnClickListener() {
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the left button is handled here; a subclass overriding onClick must call super to
        // keep it.
        if (v.getId() == R.id.nohttp_left_button) {
            clickLeftButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind, bound fields no longer point at views.
        unbinder.unbind();
    }
}
