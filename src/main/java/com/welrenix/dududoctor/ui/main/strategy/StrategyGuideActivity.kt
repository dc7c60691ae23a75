/*
 * Shows a full-size guide image for one of three numbered status values and lets the user share
 * it. The launch intent's status value drives setup, which sets the title, share text and two
 * image addresses through property setters. The image setter starts loading at once, so setup must
 * run after the content view exists. The share menu item reads those same properties back to build
 * its share parameters. Back handling opens the main tab screen first when that screen is not
 * already open.
 */
package com.welrenix.dududoctor.ui.main.strategy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.shizhefei.view.largeimage.LargeImageView
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory
import com.welrenix.dududoctor.DuduDoctorApplication
import com.welrenix.dududoctor.R
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity
import com.welrenix.dududoctor.corelib.common.UmengEventHandler
import com.welrenix.dududoctor.corelib.entity.SocialShareParam
import com.welrenix.dududoctor.corelib.entity.StatusEntity
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity
import com.welrenix.dududoctor.ui.main.MainTabActivity

import java.io.File

class StrategyGuideActivity: DuduDoctorBaseActivity(){
    companion object {
        /**
         * Puts the status under the same "statusValue" key that setup reads back, and applies
         * appendAnimation with 1 before starting.
         */
        fun intent2Here(context: Context, statusValue: Int) {
            val i = Intent(context, StrategyGuideActivity::class.java)
            i.putExtra("statusValue", statusValue)
            appendAnimation(i, 1)
            context.startActivity(i)
        }
    }

    /**
     * Each assignment also refreshes statusText through StatusEntity.getTitle, so statusText is
     * only initialized once this setter has run; share reads it later.
     */
    var statusValue: Int = 3
    set(value) {
        statusText = StatusEntity.getTitle(value)
        field = value
    }
    lateinit var statusText: String
    /**
     * Every assignment is copied into the activity title as well as the backing field.
     */
    var titleStr: String = ""
    set(value) {
        field = value
        title = value
    }
    /**
     * Each assignment calls loadImage right away, so the layout must already be set when this is
     * assigned.
     */
    var imgUrl: String = ""
        set(value) {
            field = value
            loadImage(value)
        }
    lateinit var shareContent: String
    /**
     * Stored with a fixed image-processing query appended, so reading it returns the decorated
     * address rather than the raw one assigned.
     */
    var shareImageUrl: String = ""
    set(value) {
        field = "$value?x-oss-process=image/resize,m_pad,h_100,w_100"
    }
    /**
     * Built on first access from the statusValue current at that moment and kept afterwards; a
     * later status from onNewIntent does not change it.
     */
    val shareUrl: String by lazy {
        "https://share.example/spa/dist/views/sharePage/share.html" +
        "?expandStatus=$statusValue"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_strategy_guide)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        // Must follow setContentView because setup assigns imgUrl, whose setter looks up the
        // progress bar and image views.
        setup(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The running activity is reused, so setup re-reads the status and reloads the title,
        // share data and image.
        setup(intent!!)
    }

    fun setup(intent: Intent){
        // A missing extra defaults to 3, the same as the property default, so a bare intent shows
        // the third guide.
        statusValue = intent.getIntExtra("statusValue", 3)
        when(statusValue){
            1 -> {
                titleStr = "孕期，让我们一起从容面对"
                shareContent = "别怕前路艰辛，孕期问题在这里都能找到答案"
                imgUrl = "https://files.example/images/yunqijieshao.png"
                shareImageUrl = "https://images.example/images/banner_yunqi.png"
            }
            2 -> {
                titleStr = "成为更好的我，是爱你的开始"
                shareContent = "用我的智慧，为宝宝健康成长的每一天护航"
                imgUrl = "https://files.example/images/shanhoujieshao.png"
                shareImageUrl = "https://images.example/images/banner_yuer.png"
            }
            3 -> {
                titleStr = "完美准备，是我对你的责任"
                shareContent = "正确认识，合理准备，一起迎接小天使的降临"
                imgUrl = "https://files.example/images/beiyunjieshao.png"
                shareImageUrl = "https://images.example/images/banner_beiyun.png"
            }
            else -> {
                // Any other value leaves the title, share fields and image unchanged and only
                // submits this event.
                UmengEventHandler.submitEvent(this@StrategyGuideActivity, "StateIntroduceEntry")
            }
        }
    }

    fun loadImage(imgUrl: String) {
        val progressBar = findViewById(R.id.progressBar) as ProgressBar
        // Visible while the file downloads; only onResourceReady hides it again.
        progressBar.visibility = View.VISIBLE

        // downloadOnly fetches the image as a cached File instead of a decoded bitmap, so
        // LargeImageView can decode it from disk through FileBitmapDecoderFactory.
        Glide.with(this)
                .load(imgUrl)
                .downloadOnly(object: SimpleTarget<File>(){
                    override fun onResourceReady(resource: File?, glideAnimation: GlideAnimation<in File>?) {
                        (findViewById(R.id.largeImageView) as LargeImageView).setImage(FileBitmapDecoderFactory(resource))
                        val bar = findViewById(R.id.progressBar) as ProgressBar
                        bar.visibility = View.GONE
                    }
                })
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the share item triggers share; the super call still runs for every item.
        if(item?.itemId == R.id.action_share){
            share()
        }
        return super.onOptionsItemSelected(item)
    }

    fun share(){
        val socialShareParam: SocialShareParam = SocialShareParam()
        // The app prefix, statusText and titleStr are joined by '|' and an em dash; with
        // statusText "A" and titleStr "B" the title reads 嘟嘟医生|A—B.
        socialShareParam.Title = "嘟嘟医生|" + statusText + '—' + titleStr
        socialShareParam.Content = shareContent
        socialShareParam.Url = shareUrl
        // This is the decorated value produced by the shareImageUrl setter.
        socialShareParam.ImgUrl = shareImageUrl
        SocialShareActivity.jump2Here(this, socialShareParam)
    }

    override fun onPreBackPressed(isHome: Boolean): Boolean {
        // When the main page is not open, this starts MainTabActivity and returns true; otherwise
        // it returns false and leaves back handling to the caller.
        if(!DuduDoctorApplication.getInstance().isMainPageOpened){
            toOtherActivity(MainTabActivity::class.java)
            return true
        }
        return false
    }
}
