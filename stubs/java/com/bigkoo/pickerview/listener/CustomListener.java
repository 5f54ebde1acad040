// Stand-in for the Android-PickerView library: written for this project. Lets the caller wire up its
// own header layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
