/*
 * Makes the inflated startup layout the whole content view, then subscribes to HideSplashEvent on
 * RxBus to set it GONE; onDestroy disposes that subscription.
 */
package com.evrovex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovex.rx.RxBus;
import com.evrovex.rx.event.HideSplashEvent;
import com.firebase.FirebaseUtils;
import com.unity3d.player.R;

import io.reactivex.disposables.Disposable;

/**
 * The launcher activity: it readies NativeBridge and Firebase for the game and shows the splash
 * until NativeBridge.hideSplashImage hides it.
 */
public class MainActivity extends Activity {
    private View mSplash;
    private Disposable mHideSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeBridge.getInstance().init(this);
        FirebaseUtils.init(this);
        mSplash = getLayoutInflater().inflate(R.layout.startup_layout, null);
        setContentView(mSplash);
        // RxBus runs this on the posting thread, and views may change only on the main thread, so
        // posts must come from there.
        mHideSplash = RxBus.getInstance().toObservable(HideSplashEvent.class)
                .subscribe(event -> mSplash.setVisibility(View.GONE));
    }

    @Override
    protected void onDestroy() {
        // Without this the bus keeps referencing the destroyed activity's view.
        mHideSplash.dispose();
        super.onDestroy();
    }
}
