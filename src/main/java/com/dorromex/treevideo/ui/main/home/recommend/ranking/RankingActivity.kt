/*
 * Shows a wealth or charm leaderboard. The ranking kind and the starting period come from intent
 * extras. Each fetch goes through the presenter with the current period type and page number.
 * Results come back in getDataSuccess: on the first page, the top three entries fill the three
 * podium tiles through setTop1 to setTop3 and the rest go to the list; later pages are appended to
 * the list. Refresh, load-more and the month/total tabs all reset or advance the page number p and
 * call getData again.
 */
package com.dorromex.treevideo.ui.main.home.recommend.ranking

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount.AddAccountActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_ranking.*
import org.jetbrains.anko.startActivity

class RankingActivity : BaseActivity<RankingContract.Present>(), RankingContract.View {
    /**
     * The presenter is built with this activity attached as its view, so fetched rows come back
     * through getDataSuccess.
     */
    override fun getMPresenter(): RankingContract.Present = RankingPresent().apply { attachView(this@RankingActivity) }

    override fun setListener() {
        tv_account_add.setOnClickListener {
            startActivity<AddAccountActivity>()
        }
    }

    /**
     * Page number for the next request. It starts at 1, goes back to 1 on refresh or a tab switch,
     * and only load-more raises it.
     */
    private var p = 1
    lateinit var adapter: RankingAdapter
    /**
     * Rows shown in the list. On the first page these are the entries ranked fourth and below,
     * because the first three go to the podium.
     */
    private var data = ArrayList<RankingBean>()
    var type = 1//1日榜，2月榜，3总榜
    /**
     * 0 selects the fixed daily view; any other value selects the month/total view with the
     * switcher.
     */
    var pageType = 0
    var rankingType = 0//0富豪榜，1魅力榜
    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        // Both extras default to 0, so an intent without them opens the daily wealth ranking.
        pageType = intent.getIntExtra("pageType", 0)
        rankingType = intent.getIntExtra("rankingType", 0)
        // The daily view fixes type at 1 and hides the switcher, so the period cannot change
        // later.
        if (pageType == 0) {//首页，日榜
            type = 1
            tv_tip.visibility = View.GONE
            ll_tip.visibility = View.VISIBLE
            ll_switch.visibility = View.GONE
            if (rankingType == 0) {
                tv_title.text = "财富榜"
                ll_tip_str.text = "24h累计充值钻石"
            } else {
                tv_title.text = "魅力榜"
                ll_tip_str.text = "24h累计魅力值"
            }
        } else {//更多
            // The other views start on the month ranking, matching the tab styling applied when a
            // tab is tapped.
            type = 2
            tv_tip.visibility = View.VISIBLE
            ll_tip.visibility = View.GONE
            ll_switch.visibility = View.VISIBLE
            if (rankingType == 0) {
                tv_title.text = "财富榜"
                tv_tip.text = "累计充值钻石"
            } else {
                tv_title.text = "魅力榜"
                tv_tip.text = "累计魅力值"
            }
            tv_month.setOnClickListener {
                // Tapping the tab that is already active does nothing. Otherwise it restyles both
                // tabs and reloads from page one. Example: with type 3, tapping month sets type 2
                // and p 1, then requests page 1 of the month ranking.
                if (type != 2) {//月
                    type = 2
                    tv_month.setBackgroundResource(R.drawable.bg_btn_ffab40)
                    tv_month.setTextColor(resources.getColor(R.color.white))
                    tv_all.setBackgroundResource(R.drawable.bg_btn_ffffff)
                    tv_all.setTextColor(resources.getColor(R.color.color_main))
                    p = 1
                    getData()
                }
            }
            tv_all.setOnClickListener {
                if (type != 3) {//总
                    type = 3
                    tv_all.setBackgroundResource(R.drawable.bg_btn_ffab40)
                    tv_all.setTextColor(resources.getColor(R.color.white))
                    tv_month.setBackgroundResource(R.drawable.bg_btn_ffffff)
                    tv_month.setTextColor(resources.getColor(R.color.color_main))
                    p = 1
                    getData()
                }
            }
        }
        // Pull-to-refresh always refetches page one; load-more fetches the next page under the
        // same type and ranking kind.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // p is raised before the request, so after page 1 has loaded, a load-more asks for
                // page 2.
                p++
                getData()
            }
        })
        adapter = RankingAdapter()
        recycler_view_bottom.layoutManager = LinearLayoutManager(this)
        recycler_view_bottom.adapter = adapter
        recycler_view_bottom.clearFocus()
        recycler_view_bottom.isFocusable = false
        adapter.rankingType = rankingType
        // position indexes data, so on the first page position 0 opens the fourth-ranked user.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            intent.setClass(getContext(), UserDetailActivity().javaClass)
            intent.putExtra("uid", data[position].uid.toString())
            startActivity(intent)
        }
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    /**
     * The first fetch uses the type and p values set in initLogic.
     */
    override fun processLogic() {
        getData()
    }

    /**
     * Wealth (rankingType 0) and charm rankings use separate presenter calls; both receive the
     * current period type and page.
     */
    fun getData() {
        if (rankingType == 0) {
            getMPresenter().getData(type, p)
        } else {
            getMPresenter().getCharmData(type, p)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_ranking
    }

    override fun getContext(): Context {
        return getMContext()
    }

    /**
     * The podium click listeners are cleared first, so a tile left from an earlier result cannot
     * open an old uid. They are attached again only for entries present in this result.
     */
    override fun getDataSuccess(list: List<RankingBean>) {
        cons_top1.setOnClickListener(null)
        cons_top2.setOnClickListener(null)
        cons_top3.setOnClickListener(null)
        // A batch of fewer than 10 rows is treated as the last page on any page. Example: 7 rows
        // disables load-more, while 10 rows leave it enabled.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // The first page replaces the podium and the list; later pages only extend the list.
        if (p == 1) {
            if (list.isNotEmpty()) {
                // With more than three rows, indices 0–2 fill the podium and the rest fill the
                // list. Example: 10 rows put 3 on the podium and 7 in the list.
                if (list.size > 3) {
                    setTop1(list[0])
                    setTop2(list[1])
                    setTop3(list[2])
                    cons_top1.visibility = View.VISIBLE
                    cons_top1.setOnClickListener {
                        val intent = Intent()
                        intent.setClass(getContext(), UserDetailActivity().javaClass)
                        intent.putExtra("uid", list[0].uid.toString())
                        startActivity(intent)
                    }
                    cons_top2.visibility = View.VISIBLE
                    cons_top2.setOnClickListener {
                        val intent = Intent()
                        intent.setClass(getContext(), UserDetailActivity().javaClass)
                        intent.putExtra("uid", list[1].uid.toString())
                        startActivity(intent)
                    }
                    cons_top3.visibility = View.VISIBLE
                    cons_top3.setOnClickListener {
                        val intent = Intent()
                        intent.setClass(getContext(), UserDetailActivity().javaClass)
                        intent.putExtra("uid", list[2].uid.toString())
                        startActivity(intent)
                    }
                    data.clear()
                    rl_recycler_view.visibility = View.VISIBLE
                    data.addAll(list.subList(3, list.size))
                    adapter.setNewData(data)
                } else {
                    rl_recycler_view.visibility = View.GONE
                    data.clear()
                    adapter.setNewData(data)
                    if (list.size == 1) {
                        setTop1(list[0])
                        cons_top1.visibility = View.VISIBLE
                        cons_top1.setOnClickListener {
                            val intent = Intent()
                            intent.setClass(getContext(), UserDetailActivity().javaClass)
                            intent.putExtra("uid", list[0].uid.toString())
                            startActivity(intent)
                        }
                        cons_top2.visibility = View.GONE
                        cons_top3.visibility = View.GONE
                    } else if (list.size == 2) {
                        setTop1(list[0])
                        setTop2(list[1])
                        cons_top1.visibility = View.VISIBLE
                        cons_top1.setOnClickListener {
                            val intent = Intent()
                            intent.setClass(getContext(), UserDetailActivity().javaClass)
                            intent.putExtra("uid", list[0].uid.toString())
                            startActivity(intent)
                        }
                        cons_top2.visibility = View.VISIBLE
                        cons_top2.setOnClickListener {
                            val intent = Intent()
                            intent.setClass(getContext(), UserDetailActivity().javaClass)
                            intent.putExtra("uid", list[1].uid.toString())
                            startActivity(intent)
                        }
                        cons_top3.visibility = View.GONE
                    } else {
                        setTop1(list[0])
                        setTop2(list[1])
                        setTop3(list[2])
                        cons_top1.visibility = View.VISIBLE
                        cons_top2.visibility = View.VISIBLE
                        cons_top3.visibility = View.VISIBLE
                    }
                }
            } else {
                // An empty first page hides all three podium tiles.
                cons_top1.visibility = View.GONE
                cons_top2.visibility = View.GONE
                cons_top3.visibility = View.GONE
            }
            // The refresh indicator is closed only for page one; later pages close the load-more
            // indicator instead.
            refresh_layout.finishRefresh()
        } else {
            // Rows from later pages all go to the list, none to the podium. They are appended to
            // the list last given to the adapter, and then the adapter is notified.
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    /**
     * Fills podium tile one from bean. For the level badge, a level outside 0–4 leaves the badge's
     * visibility and image as they were. It also makes the tile visible and attaches its click
     * listener, so callers need not do so.
     */
    fun setTop1(bean: RankingBean) {
        //默认状态：0：普通会员，1：小v会员，2：大v会员，3：小s会员，4：大s会员
        ImageLoader.loadHead(getMContext(), iv_head_img1, bean.avatar)
        tv_nickname1.text = bean.nickname
        if (bean.level == 0) {
            image_level1.visibility = View.GONE
        } else if (bean.level == 1 || bean.level == 2) {
            image_level1.visibility = View.VISIBLE
            image_level1.setImageResource(R.mipmap.vipcenter_ico_vip_v)
        } else if (bean.level == 3 || bean.level == 4) {
            image_level1.visibility = View.VISIBLE
            image_level1.setImageResource(R.mipmap.vipcenter_ico_svip)
        }

        // Only the value 1 shows these icons; any other value hides them.
        if (bean.is_credit == 1) {
            iv_xin1.visibility = View.VISIBLE
        } else {
            iv_xin1.visibility = View.GONE
        }
        if (bean.is_contract == 1) {
            iv_qi1.visibility = View.VISIBLE
        } else {
            iv_qi1.visibility = View.GONE
        }
        tv_money1.text = bean.recharge_amount.toString()
        tv_meili1.text = bean.charm_amount.toString()
        // The headline figure is diamond_num for the wealth ranking and charm_num for the charm
        // ranking.
        if (rankingType == 0) {
            tv_price1.text = bean.diamond_num.toString()
        } else {
            tv_price1.text = bean.charm_num.toString()
        }

        cons_top1.setVisibility(View.VISIBLE)
        cons_top1.setOnClickListener {
            val intent = Intent()
            intent.setClass(getContext(), UserDetailActivity().javaClass)
            intent.putExtra("uid", bean.uid.toString())
            startActivity(intent)
        }
    }

    /**
     * Same steps as setTop1, applied to podium tile two.
     */
    fun setTop2(bean: RankingBean) {
        ImageLoader.loadHead(getMContext(), iv_head_img2, bean.avatar)
        tv_nickname2.text = bean.nickname
        if (bean.level == 0) {
            image_level2.visibility = View.GONE
        } else if (bean.level == 1 || bean.level == 2) {
            image_level2.visibility = View.VISIBLE
            image_level2.setImageResource(R.mipmap.vipcenter_ico_vip_v)
        } else if (bean.level == 3 || bean.level == 4) {
            image_level2.visibility = View.VISIBLE
            image_level2.setImageResource(R.mipmap.vipcenter_ico_svip)
        }
        if (bean.is_credit == 1) {
            iv_xin2.visibility = View.VISIBLE
        } else {
            iv_xin2.visibility = View.GONE
        }
        if (bean.is_contract == 1) {
            iv_qi2.visibility = View.VISIBLE
        } else {
            iv_qi2.visibility = View.GONE
        }
        tv_money2.text = bean.recharge_amount.toString()
        tv_meili2.text = bean.charm_amount.toString()
        if (rankingType == 0) {
            tv_price2.text = bean.diamond_num.toString()
        } else {
            tv_price2.text = bean.charm_num.toString()
        }

        cons_top2.setVisibility(View.VISIBLE)
        cons_top2.setOnClickListener {
            val intent = Intent()
            intent.setClass(getContext(), UserDetailActivity().javaClass)
            intent.putExtra("uid", bean.uid.toString())
            startActivity(intent)
        }
    }

    /**
     * Same steps as setTop1, applied to podium tile three.
     */
    fun setTop3(bean: RankingBean) {
        ImageLoader.loadHead(getMContext(), iv_head_img3, bean.avatar)
        tv_nickname3.text = bean.nickname
        if (bean.level == 0) {
            image_level3.visibility = View.GONE
        } else if (bean.level == 1 || bean.level == 2) {
            image_level3.visibility = View.VISIBLE
            image_level3.setImageResource(R.mipmap.vipcenter_ico_vip_v)
        } else if (bean.level == 3 || bean.level == 4) {
            image_level3.visibility = View.VISIBLE
            image_level3.setImageResource(R.mipmap.vipcenter_ico_svip)
        }
        if (bean.is_credit == 1) {
            iv_xin3.visibility = View.VISIBLE
        } else {
            iv_xin3.visibility = View.GONE
        }
        if (bean.is_contract == 1) {
            iv_qi3.visibility = View.VISIBLE
        } else {
            iv_qi3.visibility = View.GONE
        }
        tv_money3.text = bean.recharge_amount.toString()
        tv_meili3.text = bean.charm_amount.toString()
        if (rankingType == 0) {
            tv_price3.text = bean.diamond_num.toString()
        } else {
            tv_price3.text = bean.charm_num.toString()
        }

        cons_top3.setVisibility(View.VISIBLE)
        cons_top3.setOnClickListener {
            val intent = Intent()
            intent.setClass(getContext(), UserDetailActivity().javaClass)
            intent.putExtra("uid", bean.uid.toString())
            startActivity(intent)
        }
    }
}
