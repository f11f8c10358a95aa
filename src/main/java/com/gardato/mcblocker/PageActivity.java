/*
 * Shows one PageView inside a scroll view and picks the page class at runtime from the intent's
 * class_name extra. onCreate sets the layout and binds the scroll view. It then creates the page
 * by reflection; if that succeeds, the page builds its layout and is added at full width and
 * content height.
 */
package com.gardato.mcblocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.gardato.mcblocker.page.PageView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PageActivity extends Activity {
    private ScrollView scrollView = null;
    private PageView pageView = null;
    private Context context = null;

    private void bindScrollView() {
        scrollView = (ScrollView) findViewById(R.id.page_main_scrollView);
    }

    /**
     * When createPageView returns null, the scroll view stays empty and no error is shown to the
     * user.
     */
    private void addPageView() {
        pageView = createPageView();
        if (pageView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // initLayout runs before the page is attached to the scroll view.
            pageView.initLayout();
            scrollView.addView(pageView, params);
        }
    }

    /**
     * The class needs a public constructor taking a Context, and this activity is passed in. A
     * missing or empty extra, an unknown class, no such constructor or a constructor that throws
     * each return null after printing the stack trace. A class that is not a PageView causes a
     * ClassCastException, which none of these handlers catch.
     */
    public PageView createPageView() {
        PageView page = null;
        Intent intent = getIntent();
        String className = intent.getStringExtra("class_name");
        if (className == null || className.length() == 0)
            return page;
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            page = (PageView) constructor.newInstance(this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return page;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.page_main);
        // Must come before addPageView, which adds the page to scrollView.
        bindScrollView();
        addPageView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
