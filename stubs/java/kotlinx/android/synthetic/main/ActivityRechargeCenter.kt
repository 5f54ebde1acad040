// Stand-in for the views the kotlin-android-extensions plugin would generate for
// layout/activity_recharge_center.xml (the plugin does not run in this Maven build).
package kotlinx.android.synthetic.main.activity_recharge_center

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ntsshop.taobaoke.R

/**
 * Views are looked up anew on each access and typed nullable, unlike the plugin's output, which
 * caches them and uses platform types.
 */
val Activity.backLayout: LinearLayout? get() = findViewById(R.id.backLayout)
val Activity.centerText: TextView? get() = findViewById(R.id.centerText)
val Activity.rightLayout: LinearLayout? get() = findViewById(R.id.rightLayout)
val Activity.scanImage: ImageView? get() = findViewById(R.id.scanImage)
val Activity.tabLayoutOne: LinearLayout? get() = findViewById(R.id.tabLayoutOne)
val Activity.tabLayoutTwo: LinearLayout? get() = findViewById(R.id.tabLayoutTwo)
val Activity.tabLineOne: View? get() = findViewById(R.id.tabLineOne)
val Activity.tabLineTwo: View? get() = findViewById(R.id.tabLineTwo)
val Activity.recyclerView: RecyclerView? get() = findViewById(R.id.recyclerView)
val Activity.openBtn: TextView? get() = findViewById(R.id.openBtn)
val Activity.cardRechargeLayout: LinearLayout? get() = findViewById(R.id.cardRechargeLayout)
val Activity.inputCardNumber: EditText? get() = findViewById(R.id.inputCardNumber)
val Activity.inputCardPwd: EditText? get() = findViewById(R.id.inputCardPwd)
val Activity.rechargeBtn: TextView? get() = findViewById(R.id.rechargeBtn)
