/*
 * Collects the server addresses the app calls as string members of one singleton object, so
 * network code reads a ready address such as UrlUtils.login instead of assembling one. Almost
 * every address joins one of two base hosts to a relative path of the form api/Controller/action.
 * The host is picked entry by entry, so entries of the same controller can sit on different hosts.
 * Nothing changes after initialization: const entries are fixed by the compiler and inlined into
 * callers, and plain val entries are computed once, when the object is first accessed. A few
 * entries, such as ExpressUrl and Huilv, are complete addresses that use neither base.
 */
package com.dorromex.treevideo.net

/**
 * As a Kotlin object it has exactly one shared instance, and members are read as UrlUtils.name
 * with no construction. Its plain val members are set in declaration order during class
 * initialization. Every val here depends only on const members or literals, so reordering the
 * lines cannot make one of them read a value that is not yet set.
 */
object UrlUtils {

    /**
     * No address in this object uses this compile-time constant. Because it is const, readers get
     * the literal inlined at compile time, so a new value reaches only code that is recompiled.
     */
    const val APP_ID = "YOUR_WECHAT_APP_ID"
    /**
     * Handled the same way as APP_ID: a const string kept apart from the address entries and
     * inlined into every reader.
     */
    const val QQ_APP_ID = "YOUR_QQ_APP_ID"

    const val BASE_URL = "http://server-a.example/"
    /**
     * Second host, with the same trailing-slash rule as BASE_URL; login, register, smsCode and
     * many later entries use it. The host is chosen per entry, so moving one controller to another
     * server means editing each of its entries, not just this constant.
     */
    const val BASE_URL_S = "http://server-b.example/"
    /**
     * Complete https address that uses neither base and ends with an empty query parameter.
     * Callers append the value straight after "nu=", so that value must already be URL-encoded if
     * it can contain characters such as & or spaces; otherwise the query splits. As a plain val it
     * is read from the object at run time rather than inlined.
     */
    val ExpressUrl = "https://m.kuaidi100.com/result.jsp?nu="


    //    ////////////////////////////////////PublicApi//////////////////////////////////

    val register = BASE_URL_S + "api/PublicApi/register"//注册
    //获取地区
    val getRegionList = BASE_URL + "api/PublicApi/getRegionList"
    //获取短信验证码
    val smsCode = BASE_URL_S + "api/PublicApi/smsCode"
    //获取配置列表
    val getDictionaryList = BASE_URL + "api/PublicApi/getDictionaryList"
    //完善用户信息
    val perfectRegister = BASE_URL + "api/PublicApi/perfectRegister"
    //用户登录
    val login = BASE_URL_S + "api/PublicApi/login"
    //忘记密码
    val resetPsw = BASE_URL_S + "api/PublicApi/forgotPassword"
    //获取客服环信信息
    val getServiceEmchatInfo = BASE_URL + "api/PublicApi/getServiceEmchatInfo"


    //    ////////////////////////////////////接口接口//////////////////////////////////

    //    获取个人信息
    val getUserInfo = BASE_URL_S + "api/UserApi/getUserInfo"
    //更新用户头像
    val updateAvatar = BASE_URL + "api/UserApi/saveAvatar"
    //更新用户昵称
    val updateNickName = BASE_URL + "api/UserApi/saveNickname"
    //更新用户其他信息
    val updateOther = BASE_URL + "api/UserApi/saveUserOther"
    //获取用户地址
    val userAddress = BASE_URL + "api/UserApi/getUserAddress"
    //保存用户地址
    val saveAddress = BASE_URL + "api/UserApi/saveUserAddress"
    //获取用户二维码
    val userQrCode = BASE_URL + "api/UserApi/getUserQrcode"
    //获取用户相册
    val userAlbum = BASE_URL + "api/UserApi/getUserAlbum"
    //添加相册
    val addUserAlbum = BASE_URL + "api/UserApi/addUserAlbum"
    //删除相册
    val deleteUserAlbum = BASE_URL + "api/UserApi/delUserAlbum"
    //更换手机号
    val setUserMobile = BASE_URL + "api/UserApi/setUserMobile"
    //设置用户状态
    val setUserStatus = BASE_URL + "api/UserApi/setUserStatus"


    //    ////////////////////////////////////礼物接口//////////////////////////////////

    //喇叭列表
    val hornList = BASE_URL + "api/BulletinApi/hornList"
    //购买喇叭
    val buyHorn = BASE_URL + "api/BulletinApi/buyHorn"
    //发布世界广播（喇叭）
    val addBroadcast = BASE_URL + "api/BulletinApi/addBroadcast"
    //世界广播列表
    val worldBroadcastList = BASE_URL + "api/BulletinApi/worldBroadcastList"
    //轮播打赏列表
    val carouselBroadcastList = BASE_URL + "api/BulletinApi/carouselBroadcastList"
    //悬浮消息列表
    val rewardNoticeList = BASE_URL + "api/BulletinApi/rewardNoticeList"
    //虚拟礼物列表
    val userVirtualGiftList = BASE_URL + "api/UserApi/userVirtualGiftList"
    //我的实物礼物列表
    val userRealGiftList = BASE_URL + "api/UserApi/userRealGiftList"
    //签到礼物列表
    val signGiftList = BASE_URL + "api/GiftApi/signGiftList"
    //用户签到
    val userSign = BASE_URL + "api/GiftApi/userSign"
    //契约签到列表
    val contractSignList = BASE_URL + "api/ContractApi/contractSignList"
    //用户契约签到
    val userContractSign = BASE_URL + "api/ContractApi/userContractSign"
    //发布契约
    val releaseContract = BASE_URL + "api/ContractApi/releaseContract"
    /**
     * This entry and the next three are const, unlike the val entries around them. The compiler
     * computes the joined string and inlines it into each caller, so it can also be used where
     * Kotlin requires a constant, such as an annotation argument. The address itself is the same
     * one a val would hold.
     */
    const val getMYGiftList = BASE_URL + "api/GiftApi/getMYGiftList"
    /**
     * GiftApi path on BASE_URL; it is a different controller from the DynamicApi and NewsApi
     * reward-list entries further down, even though the names are similar.
     */
    const val getRewardGiftList = BASE_URL + "api/GiftApi/getRewardGiftList"
    /**
     * Shares the GiftApi controller and BASE_URL with signGiftList and userSign; its last path
     * segment is the constant name unchanged.
     */
    const val userGiftList = BASE_URL + "api/GiftApi/userGiftList"
    /**
     * Listed with the gift entries but routed to the UserApi controller, not GiftApi, so it
     * follows the UserApi path prefix.
     */
    const val giveUserGift = BASE_URL + "api/UserApi/giveUserGift"


    //    ////////////////////////////////////用户钱包接口//////////////////////////////////

    //我的动态仓库
    val myDynamicInfo = BASE_URL + "api/UserApi/myDynamicInfo"
    //获取用户钱包
    val userWallet = BASE_URL + "api/UserApi/getUserWallet"
    //获取用户充值参数
    val getRechargeParameter = BASE_URL + "api/UserApi/getRechargeParameter"
    //保存动态背景
    val saveDynamicBgimg = BASE_URL + "api/UserApi/saveDynamicBgimg"
    //举报动态
     val setReportDynamic = BASE_URL + "api/DynamicApi/setReportDynamic"
    //我要充值
    val userRecharge = BASE_URL_S + "api/UserApi/userRecharge"
    //删除用户银行卡
    val delUserBank = BASE_URL + "api/UserApi/delUserBank"
    //添加用户银行卡
    val addUserBank = BASE_URL + "api/UserApi/addUserBank"
    //获取用户银行卡列表
    val getUserBankList = BASE_URL + "api/UserApi/getUserBankList"
    //获取银行列表
    val getBankList = BASE_URL + "api/PublicApi/getBankList"
    //收藏/取消收藏--动态(话题)
     val dynamicCollection = BASE_URL + "api/DynamicApi/dynamicCollection"
    //点赞用户列表
     val getDynamicLikeList = BASE_URL + "api/DynamicApi/getDynamicLikeList"
    //收藏用户列表
     val getDynamicCollectionList = BASE_URL + "api/DynamicApi/getDynamicCollectionList"
    //打赏用户列表
     val getDynamicRewardList = BASE_URL + "api/DynamicApi/getDynamicRewardList"
    //动态打赏礼物
     val dynamicRewardGift = BASE_URL + "api/DynamicApi/dynamicRewardGift"
    //我的收藏列表
     val userCollectionList = BASE_URL + "api/UserCollectionApi/userCollectionList"
    //取消收藏
     val cancelCollection = BASE_URL + "api/UserCollectionApi/cancelCollection"
    //清空失效收藏记录
     val clearCollection = BASE_URL + "api/UserCollectionApi/emptyCollection"



    //////////////////////////////////商城模块//////////////////////////////////
    //首页Banner
    val getIndexBanner = BASE_URL + "api/PublicApi/getIndexBanner"
    //////////////////////////////////////////新闻模块////////////////////////////////////////
    //    // 新闻列表
    val getNewsList = BASE_URL + "api/NewsApi/getNewsList"
    //            新闻发布发表文章
    val addNews = BASE_URL + "api/NewsApi/addNews"
    //            查看文章
    val getNewsInfo = BASE_URL + "api/NewsApi/getNewsInfo"
    //            评论列表
    val getNewsCommentList = BASE_URL + "api/NewsApi/getNewsCommentList"
    //添加评论
    val addCommentNews = BASE_URL + "api/NewsApi/addCommentNews"
    //            回复评论
    val replyNewsComment = BASE_URL + "api/NewsApi/replyComment"
    //     查看评论详情
    val getNewsCommentInfo = BASE_URL + "api/NewsApi/getNewsCommentInfo"
    //            打赏列表
    val getNewsRewardList = BASE_URL + "api/NewsApi/getNewsRewardList"
    //            新闻打赏
    val newsRewardGift = BASE_URL + "api/NewsApi/newsRewardGift"
    ///////////////////////////////////////////商城//////////////////////////////////////////////
    //            分类商品列表
    val getCategoryList = BASE_URL + "api/RealGiftApi/giftCategoryList"
    //            商品列表(打赏礼物列表)
    val getProductList = BASE_URL + "api/RealGiftApi/giftProductList"
    ///////////////////////////////////////////排行榜//////////////////////////////////////////////
    //排行榜打赏
    val getGiftList = BASE_URL + "api/RankingApi/getGiftList"
    /**
     * Uses the same RankingApi controller and BASE_URL host as getGiftList and getCharmList, so
     * the three ranking entries move together if that host constant changes.
     */
    val getFortuneList = BASE_URL + "api/RankingApi/getFortuneList"
    //            魅力排行榜
    val getCharmList = BASE_URL + "api/RankingApi/getCharmList"

    /********************************************商品订单******************************************/
    //确认订单
    val confirmOrder = BASE_URL + "api/OrderApi/confirmOrder"
    //    创建订单
    val createOrder = BASE_URL + "api/OrderApi/createOrder"
    //    支付订单
    val payOrder = BASE_URL + "api/OrderApi/payOrder"
    //	开启任务备注信息
    val open_task = BASE_URL_S + "api/UserApi/open_task"
    //	关闭任务备注信息
    val close_task = BASE_URL_S + "api/UserApi/close_task"
    /**
     * Const entry on BASE_URL_S under UserApi, next to open_task and close_task, which use the
     * same host and controller but are plain val; the TaskApi entries further down belong to a
     * different controller.
     */
    const val task_notice = BASE_URL_S + "api/UserApi/task_notice"

    //查看物流
    val express = BASE_URL + "api/OrderApi/express"
//确认收货
val takeOrder = BASE_URL + "api/OrderApi/takeOrder"
    //帮助中心
    val helpCenterList = BASE_URL + "api/HelpCenterApi/helpCenterList"
    //帮助详情
    val helpCenterInfo = BASE_URL + "api/HelpCenterApi/helpCenterInfo"
//	获取用户协议
val getUserAgreement = BASE_URL_S + "api/AboutApi/getUserAgreement"
    /******************************************好友***********************************************/
    //好友查询
    val searchFriendList = BASE_URL + "api/FriendApi/searchFriendList"
    //好友申请
    val applyAddFriend = BASE_URL + "api/FriendApi/applyAddFriend"
    //    申请好友列表
    val applyFriendList = BASE_URL + "api/FriendApi/applyFriendList"
    //    同意好友 申请
    val doHandleApply = BASE_URL + "api/FriendApi/doHandleApply"
    /**
     * This const entry and the two after it share the FriendApi controller and BASE_URL with
     * searchFriendList and doHandleApply, so all FriendApi actions here resolve on one host.
     */
    const val friendList = BASE_URL + "api/FriendApi/friendList"
    /**
     * Const string joined at compile time; code compiled against an older value keeps that older
     * address until it is rebuilt.
     */
    const val deleteFriend = BASE_URL + "api/FriendApi/deleteFriend"
    /**
     * Last segment blackFriend under FriendApi; the userBlacklist and releaseBlacklist entries
     * further down use the separate UserBlacklistApi controller.
     */
    const val blackFriend = BASE_URL + "api/FriendApi/blackFriend"
//    契约关系列表
val contractRelationship = BASE_URL + "api/ContractApi/contractRelationship"
//    确认购买
val confirmPurchase = BASE_URL + "api/ContractApi/confirmPurchase"
//    购买契约礼物
val buyContractGift = BASE_URL + "api/ContractApi/buyContractGift"
//契约申请列表
 val contractApplyList = BASE_URL + "api/ContractApi/contractApplyList"
//契约关系列表
 val contractList = BASE_URL + "api/ContractApi/contractList"
//同意申请
 val ContractApidoHandleApply = BASE_URL + "api/ContractApi/doHandleApply"
//通讯录好友
 val getUserList = BASE_URL + "api/SearchFriendsApi/getUserList"
//    用户详情
val userInfo = BASE_URL + "api/UserApi/userInfo"
    /**
     * 附近好友
     */
    //    附近好友
    val nearbyUserList = BASE_URL + "api/SearchFriendsApi/nearbyUserList"
    /**
     * 坐标好友
     */
    //    坐标好友
    val matchingFriends = BASE_URL + "api/SearchFriendsApi/matchingFriends"
    //   勋章详情
    val medalInfo = BASE_URL + "api/MedalApi/medalInfo"
    //   勋章列表
    val medalList = BASE_URL + "api/MedalApi/medalList"
    /**
     * 黑名单
     */
    //    黑名单
    val userBlacklist = BASE_URL + "api/UserBlacklistApi/userBlacklist"
    /**
     * 解除黑名单
     */
    //    解除黑名单
    val releaseBlacklist = BASE_URL + "api/UserBlacklistApi/releaseBlacklist"
    /**
     * 关于我们
     */
    //    关于我们
    val getAboutUs    = BASE_URL_S + "api/AboutApi/getAboutUs"
    /**
     * 实时打赏
     */
    //    -------------------------------------个人中心-------------------------------------------
    //    实时打赏
    val shareGift = BASE_URL + "api/UserApi/shareGift"
    /**
     * 企送收礼物
     */
    //    企送收礼物
    val receiveRewards = BASE_URL + "api/UserApi/receiveRewards"
    /**
     * 汇率
     */
    //    汇率
    val Huilv = "http://qq.ip138.com/hl.asp"
    /**
     * 国家编码
     */
    //    国家编码
    val getSmsCountryList = BASE_URL_S + "api/PublicApi/getSmsCountryList"
    /**
     * 意见反馈
     */
    //    意见反馈
    val feedBack = BASE_URL_S + "api/UserApi/feedBack"
    /**
     * 实时返佣
     */
    //    实时返佣
    val realTimeFunding = BASE_URL_S + "api/UserApi/realTimeFunding"
    /**
     * 资金流水
     */
    //    资金流水
    val getUserBill = BASE_URL_S + "api/UserApi/getUserBill"
    /**
     * 发布动态
     */
    //   发布动态
    val releaseDynamic = BASE_URL_S + "api/DynamicApi/addDynamic"
    /**
     * 动态列表（广场）imgurl  content  areaname
     */
    //    动态列表（广场）imgurl  content  areaname
    val getDynamicList= BASE_URL_S +"api/DynamicApi/dynamicList"
    /**
     * 动态详情
     */
    //   动态详情
    val getDynamicInfo = BASE_URL_S + "api/DynamicApi/getDynamicInfo"
    /**
     * 获取评论列表
     */
    //   获取评论列表
    val getCommentList = BASE_URL_S + "api/DynamicApi/getCommentList"
    /**
     * 获取点赞列表
     */
    //   获取点赞列表
    val getLikeList = BASE_URL_S + "api/DynamicApi/getLikeList"
    /**
     * 点赞/取消点赞
     */
    //   点赞/取消点赞
    val dynamicLike = BASE_URL_S + "api/DynamicApi/dynamicLike"
    //  评论动态
    val addCommentDynamic = BASE_URL_S + "api/DynamicApi/addCommentDynamic"
    //评论点赞/取消点赞
    val commentLike = BASE_URL_S + "api/DynamicApi/commentLike"
    //    删除动态
    val delMyDynamic = BASE_URL_S + "api/DynamicApi/delDynamic"
    //    不感兴趣接口
    val notInterested = BASE_URL_S + "api/DynamicApi/notInterested"
    //举报动态和视频
    val userReport = BASE_URL_S + "api/UserApi/userReport"
    /**
     * Const entry built on BASE_URL, while userReport just above and the DynamicApi entries around
     * it use BASE_URL_S. Pointing BASE_URL_S at another server therefore leaves this address on
     * the first host.
     */
    const val reportUser = BASE_URL + "api/UserApi/reportUser"
    //视频列表
    val getVideoList = BASE_URL_S + "api/DynamicApi/getVideoList"
    //系统消息
    val system_message = BASE_URL_S + "api/PublicApi/system_message"
    //关注视频列表
    val getVideoList_att = BASE_URL_S + "api/DynamicApi/getVideoList_att"
    //视频详情
    val getVideoInfo     = BASE_URL_S + "api/DynamicApi/getVideoInfo"
    //话题首页分类列表
    val indexThematicCategory = BASE_URL_S + "api/ThematicApi/indexThematicCategory"
    /**
     * 话题分类列表
     */
    //    话题分类列表
    val thematicCategoryList = BASE_URL_S + "api/ThematicApi/thematicCategoryList"
    /**
     * 话题列表
     */
    //   话题列表
    val thematicList = BASE_URL_S + "api/ThematicApi/thematicList"
    //    话题详情
    val thematicInfo = BASE_URL_S + "api/ThematicApi/thematicInfo"
    //   新闻详情
    val articleInfo = BASE_URL_S + "api/ArticleApi/articleInfo"
//    话题评论列表
val thematicCommentList = BASE_URL_S + "api/ThematicApi/thematicCommentList"
//    新闻评论列表
val articleCommentList = BASE_URL_S + "api/ArticleApi/articleCommentList"
    /**
     * 回复话题
     */
    //    回复话题
    val replyComment = BASE_URL_S + "api/ThematicApi/replyComment"
    //回复新闻评论
    val articlereplyComment = BASE_URL_S + "api/ArticleApi/replyComment"
    /**
     * 评论话题
     */
    //    评论话题
    val commentThematic = BASE_URL_S + "api/ThematicApi/commentThematic"
    /**
     * 评论新闻
     */
    //    评论新闻
    val commentArticle = BASE_URL_S + "api/ArticleApi/commentArticle"
    //    新闻列表
    val articleList = BASE_URL_S + "api/ArticleApi/articleList"
    //    兑换商品列表
    val productList = BASE_URL_S + "api/StoreProductApi/productList"
    //    兑换商品详情
    val productInfo = BASE_URL_S + "api/StoreProductApi/productInfo"
    //    web详情
    val productInfoWeb = BASE_URL_S + "api/StoreProductApi/productInfoWeb"
    //    添加需求
    val addDemand = BASE_URL_S + "api/DemandApi/addDemand"
    //    需求表
    val demandList = BASE_URL_S + "api/DemandApi/demandList"
    //    需求详情
    val demandInfo = BASE_URL_S + "api/DemandApi/demandInfo"
    /**
     * 关注用户
     */
    //    关注用户
    val attentionUser = BASE_URL_S + "api/UserApi/attentionUser"
    //    -------------------------------------------我的发现--------------------------------------
    val nearbyList = BASE_URL_S + "api/NearbyApi/nearbyList"
    //   附近牵手好友
    val pointUserList = BASE_URL_S + "api/PointApi/pointUserList"
    //    牵手（让ta知道他想和你牵手）
    val likeUser = BASE_URL_S + "api/PointApi/likeUser"
    //    取消牵手（让ta通通头好不好?）
    val dislikeUser = BASE_URL_S + "api/PointApi/dislikeUser"

    /**
     * 他人收据、仓库、签到数据、走马灯数据、他的互动
     */
    val userInfoData = BASE_URL_S + "api/UserApi/userInfoData"

    /**
     * 他人动态列表
     */
    val userInfoDynamic = BASE_URL_S + "api/UserApi/userInfoDynamic"
    /**
     * 他人视频列表
     */
    val userInfoVideo = BASE_URL_S + "api/UserApi/userInfoVideo"
    /**
     * Const entry on BASE_URL_S under UserApi, beside userInfoVideo and userInfoDynamic, which are
     * plain val on the same host and controller.
     */
    const val userLikeVideo = BASE_URL_S + "api/UserApi/userLikeVideo"
    /**
     * The final path segment is myCricle, spelled exactly like the constant name, so the server
     * action carries that spelling.
     */
    const val myCricle = BASE_URL_S + "api/UserApi/myCricle"
    //    -------------------------------------------消息会话------------------------------------
    //我的好友列表
    val myFriendsList = BASE_URL_S + "api/UserApi/myFriendsList"
    //我的关注列表
    val myAttentionList = BASE_URL_S + "api/UserApi/myAttentionList"
    //我的群组列表
    val myGroupList = BASE_URL_S + "api/UserApi/myGroupList"
    //个人或群组搜索
    val findSomeoneList = BASE_URL_S + "api/ChatApi/findSomeoneList"
    //群组搜索
    val findGroupList = BASE_URL_S + "api/ChatApi/findGroupList"
    //申请加入群组
    val applyJoinGroup = BASE_URL_S + "api/ChatApi/applyJoinGroup"
    //创建群聊
    val addGroup = BASE_URL_S + "api/GroupApi/addGroup"
    //群组信息
    val groupInfo = BASE_URL_S + "api/GroupApi/groupInfo"
    //群组成员列表
    val groupMembersList = BASE_URL_S + "api/GroupApi/groupMembersList"
    //加入群聊的申请列表
    val groupApplyList = BASE_URL_S + "api/GroupApi/groupApplyList"
    //解散群聊
    val dissolutionGroup = BASE_URL_S + "api/GroupApi/dissolutionGroup"
    //退出群聊
    val exitGroup = BASE_URL_S + "api/GroupApi/exitGroup"
    //处理加入群聊的申请
    val handleApply = BASE_URL_S + "api/GroupApi/handleApply"
    //群聊时群主邀请好友列表
    val getFriendsList = BASE_URL_S + "api/GroupApi/getFriendsList"
    //群聊时群主邀请好友
    val inviteFriends = BASE_URL_S + "api/GroupApi/inviteFriends"
    //群主剔除群成员
    val kickGroupMembers = BASE_URL_S + "api/GroupApi/kickGroupMembers"
    /**
     * From here the GroupApi entries mix hosts. This one and most of the following ones use
     * BASE_URL, while saveGroupInfo and the GroupApi entries from addGroup to kickGroupMembers use
     * BASE_URL_S. As a result, one controller path is served from two bases.
     */
    const val groupList = BASE_URL + "api/GroupApi/groupList"
    /**
     * getGroupInfo on BASE_URL and groupInfo on BASE_URL_S differ in both path and host, and
     * callers choose between them only by constant name.
     */
    const val getGroupInfo = BASE_URL + "api/GroupApi/getGroupInfo"
    /**
     * The only entry in this const run that joins BASE_URL_S instead of BASE_URL.
     */
    const val saveGroupInfo = BASE_URL_S + "api/GroupApi/saveGroupInfo"
    /**
     * Const join of BASE_URL and a GroupApi path, inlined into callers at compile time like its
     * neighbours.
     */
    const val saveGroupMember = BASE_URL + "api/GroupApi/saveGroupMember"
    const val groupCardList = BASE_URL + "api/GroupApi/groupCardList"
    /**
     * Same BASE_URL host and GroupApi controller as groupList and groupCardList.
     */
    const val renewalFee = BASE_URL + "api/GroupApi/renewalFee"
    /**
     * Last of the GroupApi const run. Like every entry here it has no query string, so any
     * parameters must come from the caller.
     */
    const val replaceGroupUid = BASE_URL + "api/GroupApi/replaceGroupUid"
    //我的模块
//    验证旧手机号
    val verifyOldMobile = BASE_URL_S + "api/UserApi/verifyOldMobile"
    //    修改支付密码
    val updateUserPassword = BASE_URL_S + "api/UserApi/updateUserPassword"
    //绑定
    val bindNewMobile = BASE_URL_S + "api/UserApi/bindNewMobile"
    //我的信息生成二维码分享
    val myShareCode = BASE_URL_S + "api/UserApi/myShareCode"
    //    获取积分
    val getEarnPoints = BASE_URL_S + "api/AboutApi/getEarnPoints"
    //修改可打招呼次数
    val setGreetNums = BASE_URL_S + "api/UserApi/setGreetNums"
    //积分明细u
    val integralDetails = BASE_URL_S + "api/UserApi/integralDetails"
    //邀请好友
    val inviteList = BASE_URL_S + "api/UserApi/inviteList"
    //二级邀请列表
    val second_level = BASE_URL_S + "api/UserApi/second_level"
    /**
     * 开通会员参数
     */
    //    开通会员参数
    val getMemberParameter = BASE_URL_S + "api/UserApi/getMemberParameter"
    //会员中心
    val memberCentre = BASE_URL_S + "api/UserApi/memberCentre"
    //    支付购买会员
    val joinMembership = BASE_URL_S + "api/UserApi/joinMembership"
    //我的动态列表（相册）展示
    val myDynamiclist = BASE_URL_S + "api/UserApi/getMyDynamic"
    //.	访客记录
    val userVisitorList = BASE_URL_S + "api/UserApi/userVisitorList"
    //    在线客服
    val customerService = BASE_URL_S + "api/UserApi/customerService"
    //    意见反馈客服
    val getServiceInfo = BASE_URL_S + "api/PublicApi/getServiceInfo"
    //修改用户信息
    val saveUserInfo = BASE_URL_S + "api/UserApi/saveUserInfo"
    /**
     * PublicApi entry on BASE_URL_S, while getRegionList and getDictionaryList use BASE_URL, so
     * PublicApi paths are spread across both hosts.
     */
    val getConstellationList = BASE_URL_S + "api/PublicApi/getConstellationList"
    //翻译
    //成为翻译官提交资料
    val add = BASE_URL_S + "api/TranslatorApplyApi/add"
    /**
     * Holds exactly the same address as add just above, but as its own const; the two are
     * independent, so editing one path leaves the other unchanged.
     */
    const val TranslatorApplyApiadd = BASE_URL_S + "api/TranslatorApplyApi/add"
//    我的翻译信息
    val getmyinfo = BASE_URL_S + "api/TranslatorApplyApi/getmyinfo"
//    开关状态
    val editstatus = BASE_URL_S + "api/TranslatorApplyApi/editstatus"
//    获取翻译类型
val gettype = BASE_URL_S + "api/TranslatorApplyApi/getTranslatorType"
//修改翻译申请信息
val edit = BASE_URL_S + "api/TranslatorApplyApi/edit"
/**
 * getlist and the entry below sit on the TranslatorApplyApi controller on BASE_URL_S, alongside
 * add, edit and getmyinfo.
 */
val getlist = BASE_URL_S + "api/TranslatorApplyApi/getlist"
/**
 * Its final segment getinfo is a separate path from getmyinfo; both resolve on BASE_URL_S.
 */
val getinfo = BASE_URL_S + "api/TranslatorApplyApi/getinfo"

//    添加订单
    val transadd = BASE_URL_S + "api/TranslatorOrderApi/add"
//    待接单
    val getmyorderlist = BASE_URL_S + "api/TranslatorOrderApi/getmyorderlist"
    //申诉中
    val appealList = BASE_URL_S + "api/TranslatorOrderApi/appealList"
    //订单模块
    //   我的接单
    val getTranslatorOrderList = BASE_URL_S + "api/TranslatorOrderApi/getTranslatorOrderList"
    //    订单详情
    val getorderinfo = BASE_URL_S + "api/TranslatorOrderApi/getorderinfo"
    /**
     * TranslatorOrderApi action getTranslatorOrderInfo, a separate path from getorderinfo just
     * above on the same host and controller.
     */
    val getTranslatorOrderInfo = BASE_URL_S + "api/TranslatorOrderApi/getTranslatorOrderInfo"
    //    用户取消订单
    val cancelorder = BASE_URL_S + "api/TranslatorOrderApi/cancelorder"
    //    申诉
    val appealorder = BASE_URL_S + "api/TranslatorOrderApi/appealorder"
//    对订单进行评价
val tEvaluateAdd = BASE_URL_S + "api/TranslatorApplyApi/tEvaluateAdd"
//翻译官评价列表
val translationEvaluatelist = BASE_URL_S + "api/TranslatorApplyApi/translationEvaluatelist"

/**
 * 授权登录获取第三方登录的openid
 */
//授权登录获取第三方登录的openid
val threePartyLogin = BASE_URL_S + "api/PublicApi/threePartyLogin"
    /**
     * 获取配置列表（显示常用联系人标准）
     */
    //    获取配置列表（显示常用联系人标准）
    val getConfigList = BASE_URL_S + "api/PublicApi/getConfigList"
    /**
     * 完善用户信息（填写常用联系人）
     */
    //    完善用户信息（填写常用联系人）
    val threePartyPerfect = BASE_URL_S + "api/PublicApi/threePartyPerfect"
    /**
     * Plain val on BASE_URL_S, built once when UrlUtils is first accessed rather than inlined like
     * the const entries.
     */
    val getCityList = BASE_URL_S + "api/PublicApi/getCityList"
    //   判断是否可以提现
    val extractInfo = BASE_URL_S + "api/UserApi/extractInfo"
    //实时提现
    val userExtract = BASE_URL_S + "api/UserApi/userExtract"
    /**
     * UserApi path on BASE_URL_S whose final segment is the constant name unchanged, unlike
     * entries such as resetPsw or updateAvatar, whose paths use other action names.
     */
    val notificationList = BASE_URL_S + "api/UserApi/notificationList"

    /**
     * 退出登录
     */
    //    退出登录
    val signOut = BASE_URL_S + "api/UserApi/signOut"
    /**
     * 线上充值参数
     */
    //    线上充值参数
    val getRechargeOnline = BASE_URL_S + "api/RechargeOnline/getRechargeOnline"

/**
 * 运营商充值线上参数列表
 */
//    运营商充值线上参数列表
val rechargeOperator = BASE_URL_S + "api/RechargeOnline/rechargeOperator"
//    线下充值参数
val getRechargeCard = BASE_URL_S + "api/RechargeOnline/getRechargeCard"
//    发动态打赏礼物
val addOrdinaryGift = BASE_URL_S + "api/ChatApi/addOrdinaryGift"
//    发布语音打赏礼物
val addVideoGift = BASE_URL_S + "api/ChatApi/addVideoGift"
//    获取语音聊天参数
val getGiftParameter = BASE_URL_S + "api/ChatApi/getGiftParameter"
/**
 * This const and the four below are ChatApi paths on BASE_URL_S, the same host and controller as
 * addOrdinaryGift, addVideoGift and getGiftParameter.
 */
const val giftChildList = BASE_URL_S + "api/ChatApi/giftChildList"
const val videoGiftChildList = BASE_URL_S + "api/ChatApi/videoGiftChildList"
/**
 * clickGift and clickVideoGift below are separate ChatApi actions whose addresses differ only in
 * the last path segment.
 */
const val clickGift = BASE_URL_S + "api/ChatApi/clickGift"
const val clickVideoGift = BASE_URL_S + "api/ChatApi/clickVideoGift"
/**
 * The constant name carries a get prefix that the path lacks: the server action is
 * userInfoByEmchat, so searching for the path text will not find this name.
 */
const val getUserInfoByEmchat = BASE_URL_S + "api/ChatApi/userInfoByEmchat"

//	任务类型
val tasktype = BASE_URL_S + "api/TaskApi/task_type"
//	发布任务
val add_task = BASE_URL_S + "api/TaskApi/add_task"
//	编辑任务
val task_edit = BASE_URL_S + "api/TaskApi/task_edit"
//	我的任务列表
val task_list = BASE_URL_S + "api/TaskApi/task_list"
//	任务列表 有个是否可报名
val other_task_list = BASE_URL_S + "api/TaskApi/other_task_list"
//	我的报名列表
val my_sign_list = BASE_URL_S + "api/TaskApi/my_sign_list"
//	删除任务模块
val task_del = BASE_URL_S + "api/TaskApi/task_del"
/**
 * signup_del sits beside task_del on the same TaskApi controller and BASE_URL_S host, but as a
 * separate action.
 */
val signup_del = BASE_URL_S + "api/TaskApi/signup_del"
//	 返还积分模块
val task_back = BASE_URL_S + "api/TaskApi/task_back"
/**
 * sign_back is a TaskApi path next to task_back; the address is the literal joined to BASE_URL_S,
 * with no shared controller prefix constant.
 */
val sign_back = BASE_URL_S + "api/TaskApi/sign_back"
//	任务退回等待原因
val task_reject = BASE_URL_S + "api/TaskApi/task_reject"
//	任务确认
val task_confirm = BASE_URL_S + "api/TaskApi/task_confirm"
/**
 * signup_confirm is a separate path from task_confirm above, and both are on BASE_URL_S.
 */
val signup_confirm = BASE_URL_S + "api/TaskApi/signup_confirm"
//	任务取消原因
val task_cancel = BASE_URL_S + "api/TaskApi/task_cancel"
/**
 * Like the rest of the TaskApi group, task_complaint is on BASE_URL_S; task_notice, open_task and
 * close_task use the UserApi controller instead.
 */
val task_complaint = BASE_URL_S + "api/TaskApi/task_complaint"

//删除动态
val delDynamic = BASE_URL_S + "api/DynamicApi/delDynamic"
/**
 * DynamicApi action dynamicDislike is a different path from notInterested under the same
 * controller. delDynamic just above holds the same address as delMyDynamic defined earlier.
 */
val dynamicDislike = BASE_URL_S + "api/DynamicApi/dynamicDislike"
/**
 * task_signup is declared apart from the TaskApi block but uses the same host and controller as
 * task_del and the other TaskApi entries.
 */
val task_signup = BASE_URL_S + "api/TaskApi/task_signup"
// 回复动态评论
val replyComments = BASE_URL_S +"api/DynamicApi/replyComment"
// 动态评论详情
val getDynamicCommentInfo = BASE_URL_S + "api/DynamicApi/getReplyList"

//微信登陆
val wxlogin = BASE_URL_S + "api/PublicApi/wxlogin"
//微信绑定
val wxbinding = BASE_URL_S + "api/UserApi/wxbinding"

//只是抽取某个笔账单用接口 只是要id
val user_bill = BASE_URL_S + "api/UserApi/user_bill"

    /**
     * AboutApi path on BASE_URL_S, the same host and controller as getAboutUs, getUserAgreement
     * and getEarnPoints. It is the last entry, so the object holds nothing but these string
     * members.
     */
    val getArticleinfo = BASE_URL_S + "api/AboutApi/getArticleinfo"
}
