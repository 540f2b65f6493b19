/*
 * Shows a YouTube page inside a WebView. onCreateView inflates the layout and defers view lookup
 * by 500 ms through a main-thread Handler. setReferences then finds the WebView, turns on
 * JavaScript and plugins, loads the watch URL and attaches a plain WebChromeClient. Setup failures
 * are printed and swallowed at two levels, so a missing view leaves an empty page rather than a
 * crash.
 */
package com.zalvoza.soundmeter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.zalvoza.soundmeter.R;

public class YouTubeFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = YouTubeFragment.class.getSimpleName();

    private View rootView;
    private WebView webViewYoutube;

    public static YouTubeFragment getInstance() {
        return new YouTubeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_youtube, container, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                   initComponents();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
        // Binding runs at once, while webViewYoutube stays null until the delayed task has run.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    private void initComponents() {
        setReferences();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void setReferences() {
        try {
            webViewYoutube = (WebView) rootView.findViewById(R.id.webViewYoutube);

            webViewYoutube.getSettings().setJavaScriptEnabled(true);
            webViewYoutube.getSettings().setPluginState(WebSettings.PluginState.ON);

            // loadUrl only starts an asynchronous load, so the chrome client set on the next line
            // is in place before page callbacks reach the UI thread.
            webViewYoutube.loadUrl("http://www.youtube.com/watch?");
            webViewYoutube.setWebChromeClient(new WebChromeClient());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
