/*
 * Binds KNoteMemo notes into rows showing title, date and text, plus a media block chosen by
 * contType: 1 decodes a JSON picture list into a banner, 2 loads a video thumbnail, and 0 shows
 * text only. Picture and video rows start collapsed, and the expand label swaps the media block
 * for the text, tracking the state in the note's isZhanKaiFlag. Banner, thumbnail and delete
 * clicks all go to one OnContentClickListener, which must be set before any click because each
 * handler uses !!.
 */
package com.symevik.keepmemo.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.symevik.keepmemo.R
import com.symevik.keepmemo.bean.KNoteMemo
import com.symevik.keepmemo.bean.NotePicBean
import com.symevik.keepmemo.custom.banner.BannerAdapter
import com.symevik.keepmemo.custom.banner.BannerViewPager
import com.symevik.keepmemo.custom.banner.BaseBannerAdapter
import com.symevik.keepmemo.custom.banner.GalleryTransformer
import app.util.AppUtils
import app.util.ImageLoader

class NoteRecordsAdapter(private val context: Fragment):RecyclerView.Adapter<NoteRecordsAdapter.ViewHolder>() {

    interface OnContentClickListener{
        /**
         * The content is a picture's localUrl, the raw contPics for video, or an empty string for
         * delete; type is the note's contType, or -1 for delete.
         */
        fun onContentClick(content:String,type:Int,position: Int)
    }

    /**
     * The setter is private: addItems appends to the current list, while replaceItems swaps in the
     * caller's list object itself.
     */
    var items = arrayListOf<KNoteMemo>()
        private set
    private var listener:OnContentClickListener? = null

    fun addItems(result: ArrayList<KNoteMemo>) {
        items.addAll(result)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (items.size>0) items.size else 0

    /**
     * The click handlers below capture this position and the note t as they were at bind time.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val t = items[position]
        holder.titleView.text = t.memoTitle
        holder.dateView.text = t.time
        holder.contView.text = t.cont
        when(t.contType){
            1->{
                holder.mediaTypeView.text = "IMG"
                holder.mediaTypeView.setBackgroundResource(R.drawable.bg_media_type_img)
                val gson = AppUtils.getGson()
                val cont = t.contPics
                val type = PicListTypeToken().type
                // If contPics is not valid JSON for a picture list, the banner gets an empty list
                // instead of the bind failing.
                val list: ArrayList<NotePicBean> = try {
                    gson.fromJson(cont, type)
                } catch (e: Exception) {
                    arrayListOf()
                }

                val pager = holder.bannerView
                // Rows are recycled, so every bind fully reconfigures the banner and calls create
                // with this note's pictures.
                pager.setLifecycle(context.lifecycle)
                pager.setCanLoop(false)
                pager.setAutoPlay(true)
                pager.setOffScreenPageLimit(2)
                pager.setPageMargin(50)
                pager.setPageTransformer(GalleryTransformer())
                pager.setIndicatorFade(false)
                pager.setAdapter(BannerAdapter())
                pager.setOnBannerClickListener(object : BaseBannerAdapter.OnBannerClickListener{
                        // Reports the clicked picture together with the position of the note, not of the page
                        override fun onBannerClick(index: Int) {
                            listener!!.onContentClick(list[index].localUrl,t.contType,position)
                        }
                    })
                    .setOnPageChangeListener(BannerPageListener())
                    .create(list)
                holder.bannerView.visibility = View.VISIBLE
                holder.videoImageView.visibility = View.GONE
                holder.contView.visibility = View.GONE
                holder.expandView.visibility = View.VISIBLE
                holder.expandView.text = "展开"

                // Each bind resets the flag, so a rebound row always starts collapsed, matching
                // the "展开" label.
                t.isZhanKaiFlag = false
            }
            2->{
                holder.mediaTypeView.text = "VIDEO"
                holder.mediaTypeView.setBackgroundResource(R.drawable.bg_media_type_video)
                ImageLoader.load(holder.videoImageView,t.contPics,4,0)
                holder.bannerView.visibility = View.GONE
                holder.videoImageView.visibility = View.VISIBLE
                holder.contView.visibility = View.GONE
                holder.expandView.visibility = View.VISIBLE
                holder.expandView.text = "展开"
                t.isZhanKaiFlag = false
            }
            // Text rows hide the expand label, so its click handler never runs for contType 0; for
            // any other contType outside 0–2, no branch runs and views keep whatever state the
            // recycled row had.
            0->{
                holder.mediaTypeView.text = "TXT"
                holder.mediaTypeView.setBackgroundResource(R.drawable.bg_media_type_txt)
                holder.bannerView.visibility = View.GONE
                holder.videoImageView.visibility = View.GONE
                holder.contView.visibility = View.VISIBLE
                holder.expandView.visibility = View.GONE
            }
        }

        //展开全文
        holder.expandView.setOnClickListener {
            // Expanding hides both media views and shows the text; collapsing brings back the
            // media view matching contType.
            if (!t.isZhanKaiFlag) {
                t.isZhanKaiFlag = true
                holder.bannerView.visibility = View.GONE
                holder.videoImageView.visibility = View.GONE
                holder.contView.visibility = View.VISIBLE
                holder.expandView.text = "收起"
            } else {
                t.isZhanKaiFlag = false
                when(t.contType){
                    1->{
                        holder.bannerView.visibility = View.VISIBLE
                        holder.videoImageView.visibility = View.GONE
                    }
                    2->{
                        holder.bannerView.visibility = View.GONE
                        holder.videoImageView.visibility = View.VISIBLE
                    }
                }
                holder.contView.visibility = View.GONE
                holder.expandView.text = "展开"
            }
        }

        holder.videoImageView.setOnClickListener {
            // For video, the whole contPics string is passed as the content.
            listener!!.onContentClick(t.contPics,t.contType,position)
        }
        //删除
        holder.deleteLayout.setOnClickListener {
            // An empty content with type -1 signals a delete request for this position.
            listener!!.onContentClick("",-1,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates through the fragment's context, so the fragment must be attached when rows are
        // created.
        val viewRoot = View.inflate(context.requireContext(), R.layout.nmemo_item_notes,null)
        return ViewHolder(viewRoot)
    }

    fun replaceItems(result: ArrayList<KNoteMemo>) {
        // Assigns the caller's list by reference, so later changes the caller makes to it show up
        // here.
        items = result
        notifyDataSetChanged()
    }

    fun setOnContentClickListener(listener: OnContentClickListener?) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every id must exist in nmemo_item_notes, otherwise the !! throws while the holder is
         * built.
         */
        val mediaTypeView: TextView = itemView.findViewById(R.id.note_media_type)!!
        val titleView: TextView = itemView.findViewById(R.id.item_note_title)!!
        val contView: TextView = itemView.findViewById(R.id.item_note_cont)!!
        val dateView: TextView = itemView.findViewById(R.id.item_note_date)!!
        val expandView: TextView = itemView.findViewById(R.id.note_cont_zhankai)!!
        val bannerView:BannerViewPager<NotePicBean> = itemView.findViewById(R.id.note_banner_viewpager2)!!
        val videoImageView: ImageView = itemView.findViewById(R.id.note_video_cont)!!
        val deleteLayout: RelativeLayout = itemView.findViewById(R.id.note_funs_delete)!!
    }

}
