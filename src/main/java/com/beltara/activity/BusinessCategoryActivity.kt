/*
 * Shows the server's shop categories in a one-column list and hands the tapped one back to the
 * screen that asked for a result. initData posts an empty request, swaps the reply's list into
 * dataList and redraws the adapter. The tap handler reads that same list by position, so the shown
 * rows and the returned values stay in step.
 */
package com.beltara.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.base.TitleBarActivity
import com.beltara.bean.BusinessCategoryBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.ntsshop.taobaoke.R
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper

/** Lists the server's shop categories; a tap returns its cid, topName and name. */
class BusinessCategoryActivity : TitleBarActivity("商家分类") {
    private val dataList = ArrayList<BusinessCategoryBean>()
    /**
     * The adapter is built over dataList itself, so new data reaches the screen by clearing and
     * refilling that list and then notifying.
     */
    private val mAdapter = object : BaseQuickAdapter<BusinessCategoryBean, BaseViewHolder>(R.layout.item_business_category, dataList) {
        override fun convert(helper: BaseViewHolder, item: BusinessCategoryBean) {
            // Each row reads as top name, slash, name: for example, top_name Food and name Noodles
            // show as Food/Noodles.
            helper.setText(R.id.textView, item.top_name + "/" + item.name)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_business_category
    }

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(mBaseActivity(), 1)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra("cid", dataList[position].cid)
            intent.putExtra("topName", dataList[position].top_name)
            intent.putExtra("name", dataList[position].name)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {
        // The title bar's setup runs first, so the back arrow and title are set before loading
        // starts.
        super.initData()
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        HttpHelper.post(mBaseActivity(), getString(R.string.home_url) + "api/aroundshop/category", HashMap<String, String>(), BusinessCategoryBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                ProgressDialogHelper.cancelProgressDialog()
                if (result.errcode == 200) {
                    dataList.clear()
                    // The reply's data is a JSON array, which HttpHelper turns into an ArrayList
                    // of BusinessCategoryBean.
                    dataList.addAll(result.data as ArrayList<BusinessCategoryBean>)
                    mAdapter.notifyDataSetChanged()
                } else {
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            }
        })
    }
}
