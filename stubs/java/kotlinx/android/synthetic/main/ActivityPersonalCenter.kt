// Stand-in for the views the kotlin-android-extensions plugin would generate for
// layout/activity_personal_center.xml (the plugin does not run in this Maven build).
package kotlinx.android.synthetic.main.activity_personal_center

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.ntsshop.taobaoke.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.recyclerView: RecyclerView? get() = findViewById(R.id.recyclerView)
val Activity.refreshLayout: SmartRefreshLayout? get() = findViewById(R.id.refreshLayout)
