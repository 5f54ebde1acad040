/*
 * Member centre screen. initView keeps the instance and sets the top bar background, initData
 * applies the back-arrow and title extras, and setListener wires the back arrow. It also contains
 * a poster ViewPager setup and a bottom dialog for choosing an upgrade. The pager's adapter
 * inflates one page per PosterBean, loads the poster image and places a QR ImageView at the
 * poster's qr_x/qr_y offset. The selected page index is tracked in getCurrentPosition through the
 * pager's listener.
 */
package com.member.activity

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jiameng.lib.custom.CustomDialog
import com.ntsshop.taobaoke.R
import com.beltara.bean.PosterBean
import com.share.utils.ScaleTransformer
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.StatusBarHelper
import org.xutils.common.util.DensityUtil

class MemberCenterActivity : BaseActivity() {
    companion object {
        /**
         * Set to the running instance in initView. Reading it before any instance has started
         * throws, and it keeps the last instance after that instance finishes.
         */
        lateinit var mActivity: MemberCenterActivity
    }

    private var getShowBack = "show"//显示返回箭头
    private var getTitle = "会员中心"
    private var dataList: ArrayList<PosterBean> = ArrayList()
    private var mAdapter: SharePosterAdapter? = null
    /**
     * Changed only by onPageSelected. It starts at 0 to match the first page, because selecting
     * the initial page does not call the listener.
     */
    private var getCurrentPosition = 0//当前位置
    private var upGradeChoiceDialog: CustomDialog? = null//升级选择dialog

    override fun initView() {
        mActivity = this
        StatusBarHelper.setTopBackGround(
            mBaseActivity(),
            findViewById<LinearLayout>(R.id.rootTopLayout),
            R.mipmap.top_title_bg
        )
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()

        }
    }

    override fun initData() {

        // A non-empty extra overrides the default. Any showBack value other than "show" hides the
        // arrow.
        if (!TextUtils.isEmpty(
                intent.getStringExtra("showBack")
            )
        ) {
            getShowBack = intent.getStringExtra("showBack")!!
        }
        if ("show" == getShowBack) {
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(
                intent.getStringExtra("title")
            )
        ) {
            getTitle = intent.getStringExtra("title")!!
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_member_center
    }

    /**
     * Builds poster pages on demand. Each page's inflated view is also its key object, so
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    inner class SharePosterAdapter(
        private val context: Context,
        private val dataList: List<PosterBean>
    ) : PagerAdapter() {

        override fun getCount(): Int {
            return dataList.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View.inflate(context, R.layout.item_share_poster, null)
            val imageView = view.findViewById<ImageView>(R.id.imageView)

            val codeImageView = view.findViewById<ImageView>(com.rm2020.niuxiaojia.R.id.codeImageView)
            GlideHelper.loadImage(context, codeImageView, "")

            // post runs after the view has been laid out, so the logged screen position and edges
            // are measured values. This block only logs.
            imageView.post(Runnable {
                val location = IntArray(2)
                imageView.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                LogHelper.i("data===", "x:" + x + "y:" + y)
                LogHelper.i(
                    "data===",
                    "1图片各个角Left：" + imageView.left.toString() + "Right：" + imageView.right.toString() + "Top：" + imageView.top.toString() + "Bottom：" + imageView.bottom.toString()
                )

            })



            // When the list is empty, getCount is 0 and the pager asks for no pages, so position
            // is always a valid index here.
            if (dataList.isNotEmpty()) {
                GlideHelper.loadImage(context, imageView, dataList[position].image)

                val options = RequestOptions().dontAnimate()
                // A second load of the same image as a bitmap, used only to log its pixel width
                // and height.
                Glide.with(context).asBitmap().load(dataList[position].image).apply(options)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val width = resource.width
                            val height = resource.height
                            LogHelper.i("data===", "===width===" + width)
                            LogHelper.i("data===", "===height===" + height)
                        }

                    })

                // The page has not been laid out yet, so imageView.left and top are 0 and the
                // offset is just qr_x and qr_y. For example, qr_x 120 and qr_y 300 give margins
                // left 120, top 300, right 120, bottom 300.
                val codeLayoutParams = codeImageView.layoutParams
                val marginParams = ViewGroup.MarginLayoutParams(codeLayoutParams)
                val x = imageView.left + dataList[position].qr_x.toInt()
                val y = imageView.top + dataList[position].qr_y.toInt()
                marginParams.setMargins(x, y, x, y)
                // The same FrameLayout params object is given to both the page root and the QR
                // view, so both carry these margins.
                val frameParams = FrameLayout.LayoutParams(marginParams)
                view.layoutParams = frameParams
                codeImageView.layoutParams = frameParams
            }

            // The page is added to the container before it is returned. PagerAdapter requires this
            // when the view itself serves as the key object.
            container.addView(view)

            // Logs the QR view's position after layout, for comparison with the poster's logged
            // position.
            codeImageView.post(Runnable {
                val location = IntArray(2)
                codeImageView.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                LogHelper.i("data===", "x2:" + x + "y2:" + y)
                LogHelper.i(
                    "data===",
                    "2图片各个角Left：" + codeImageView.left.toString() + "Right：" + codeImageView.right.toString() + "Top：" + codeImageView.top.toString() + "Bottom：" + codeImageView.bottom.toString()
                )

            })

            return view
        }

        /**
         * Removes the view that instantiateItem returned for this page.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }


    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager(dataList: List<PosterBean>) {
        // The adapter uses the list passed in as a parameter, not the dataList field.
        mAdapter = SharePosterAdapter(mBaseActivity(), dataList)
        findViewById<ViewPager>(R.id.viewPager)?.setPageTransformer(
            false,
            ScaleTransformer(mBaseActivity())
        )
        // Keeps two pages alive on each side of the current one. instantiateItem runs again for
        // pages that come back into this range.
        findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 2
        // 40 dp converted to pixels for the gap between pages.
        findViewById<ViewPager>(R.id.viewPager)?.pageMargin =
            DensityUtil.dip2px(40f)
        findViewById<ViewPager>(R.id.viewPager)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                getCurrentPosition = position
            }

        })
        findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0
        findViewById<ViewPager>(R.id.viewPager)?.adapter = mAdapter
    }

    /**
     * 底部弹框--选择升级
     */
    private fun upGradeChoiceDialog(context: Context) {
        // Each call creates a new dialog and replaces the reference held in the field. The dialog
        // is placed at the bottom edge of the screen.
        upGradeChoiceDialog = CustomDialog(context, R.layout.dialog_up_grade_choice)
        upGradeChoiceDialog?.setGravity(Gravity.BOTTOM)
        upGradeChoiceDialog?.show()
    }
}
