// Stand-in for the lib_zxing QR scanner library: written for this project. A plain stand-in for the
// camera scanner: no camera is used; the user types the code's content instead.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView note = new TextView(this);
        note.setText("没有可用的摄像头，请输入二维码内容");
        root.addView(note);
        input = new EditText(this);
        input.setSingleLine(true);
        root.addView(input);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> finishWith(1, input.getText().toString()));
        root.addView(ok);
        Button fail = new Button(this);
        fail.setText("解析失败");
        fail.setOnClickListener(v -> finishWith(2, ""));
        root.addView(fail);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        finishWith(2, "");
    }

    private void finishWith(int type, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", type);
        bundle.putString("result_string", text);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
