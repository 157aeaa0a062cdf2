/*
 * Adjusts a user's posting rewards (money, experience, charm, a post, reply or delete counter, and
 * warm index) using amounts read from EncourageProxy.getEncourage(). doEncourage is the entry
 * point for a logged-in user's own actions and only changes the IUser it is given. doDelEncourage
 * and doEliteEncourage instead load the user by ID and then hand the result to
 * UserProxy.updateUserMoney only when that user is not online. Warm index changes for add, reply
 * and elite depend on the status home-page catalog ID.
 */
package net.evletor.user.business;

import net.evletor.encourage.bean.IEncourage;
import net.evletor.encourage.proxy.EncourageProxy;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.proxy.UserProxy;

public class DoEncourage {
    /**
     * Mode matching is exact and case-sensitive; "join", "login", "del" and any unknown mode leave
     * the user untouched, and a null mode throws NullPointerException from equals.
     */
    public static void doEncourage(String pEncourageMode,IUser pLoginUser,int pCatalogID) {
        if(pEncourageMode.equals("join") || pEncourageMode.equals("login")) { //注册与登陆暂时不需要奖励

        } else if(pEncourageMode.equals("add")) {
            addEncourage(pLoginUser, pCatalogID) ;
        } else if(pEncourageMode.equals("reply")) {
            replyEncourage(pLoginUser, pCatalogID) ;
        } else if(pEncourageMode.equals("del")) {

        }
    }

    /**
     * A user ID that UserProxy cannot resolve (null) makes this a silent no-op.
     */
    public static void doDelEncourage(int pUserID,int pCatalogID) {
        IUser theUser = UserProxy.getUser(pUserID) ;
        if(theUser != null) {
            removeEncourage(theUser) ;
            // Online users are only changed on the returned object here; the update call is
            // skipped for them.
            if(!UserProxy.isUserOnline(pUserID)) UserProxy.updateUserMoney(theUser) ;
        }
    }

    public static void doEliteEncourage(int pUserID,int pCatalogID,boolean pIsElite) {
        IUser theUser = UserProxy.getUser(pUserID) ;
        if(theUser != null) {
            applyEliteEncourage(theUser, pCatalogID, pIsElite) ;
            if(!UserProxy.isUserOnline(pUserID)) UserProxy.updateUserMoney(theUser) ;
        }
    }

    /**
     * Adds without a lower bound, unlike the delete and elite paths; e.g. money 50 with addMoney 5
     * gives 55 and a post count one higher.
     */
    private static void addEncourage(IUser pLoginUser,int pCatalogID) {
        IEncourage encourageConfig = EncourageProxy.getEncourage() ;
        int nPostCount = pLoginUser.getNPosts() ;
        nPostCount++ ;
        int nMoney = pLoginUser.getMoney() + encourageConfig.getAddMoney() ;
        int nExperience = pLoginUser.getExperience() + encourageConfig.getAddExperience() ;
        int nCharm = pLoginUser.getCharm() + encourageConfig.getAddCharm() ;

        pLoginUser.setNPosts(nPostCount);
        pLoginUser.setMoney(nMoney);
        pLoginUser.setExperience(nExperience);
        pLoginUser.setCharm(nCharm);

        //如果在首页支持区增加，并且是该区的就更新人气值
        int lowHomePageCid = StatusProxy.getStatus().getHomePageCatalogID() ;
        // A home-page catalog ID of 0 lets every catalog earn warm index; otherwise only a
        // positive catalog ID equal to it does, e.g. home 3 and catalog 3 qualifies, catalog 4 or
        // 0 does not.
        if(lowHomePageCid == 0 || (pCatalogID > 0 && pCatalogID == lowHomePageCid) ) {
            pLoginUser.setWarmIndex(pLoginUser.getWarmIndex() + encourageConfig.getAddIndex()) ;
        }

    }

    private static void replyEncourage(IUser pLoginUser,int pCatalogID) {
        IEncourage encourageConfig = EncourageProxy.getEncourage() ;
        int nReplyCount = pLoginUser.getNReply() ;
        nReplyCount++ ;
        int nMoney = pLoginUser.getMoney() + encourageConfig.getReplyMoney() ;
        int nExperience = pLoginUser.getExperience() + encourageConfig.getReplyExperience() ;
        int nCharm = pLoginUser.getCharm() + encourageConfig.getReplyCharm() ;

        pLoginUser.setNReply(nReplyCount) ;
        pLoginUser.setMoney(nMoney);
        pLoginUser.setExperience(nExperience);
        pLoginUser.setCharm(nCharm);

        //如果在首页支持区增加，并且是该区的就更新人气值
        int lowHomePageCid = StatusProxy.getStatus().getHomePageCatalogID() ;
        if(lowHomePageCid == 0 || (pCatalogID > 0 && pCatalogID == lowHomePageCid) ) {
            pLoginUser.setWarmIndex(pLoginUser.getWarmIndex() + encourageConfig.getReplyIndex()) ;
        }
    }

    /**
     * Every value is floored at 0, e.g. money 5 with delMoney 10 becomes 0 rather than -5; the
     * warm index is reduced with no catalog check.
     */
    private static void removeEncourage(IUser pLoginUser) {
        IEncourage encourageConfig = EncourageProxy.getEncourage() ;
        int nDeleteCount = pLoginUser.getNDelete() ;
        nDeleteCount++ ;

        int nMoney = pLoginUser.getMoney() - encourageConfig.getDelMoney() ;
        int nExperience = pLoginUser.getExperience() - encourageConfig.getDelExperience() ;
        int nCharm = pLoginUser.getCharm() - encourageConfig.getDelCharm() ;
        nMoney = (nMoney < 0) ? 0 : nMoney ;
        nExperience = (nExperience < 0) ? 0 : nExperience ;
        nCharm = (nCharm < 0) ? 0 : nCharm ;

        pLoginUser.setNDelete(nDeleteCount);
        pLoginUser.setMoney(nMoney);
        pLoginUser.setExperience(nExperience);
        pLoginUser.setCharm(nCharm);

        int nWarmIndex = pLoginUser.getWarmIndex() - encourageConfig.getDelIndex() ;
        nWarmIndex = (nWarmIndex < 0) ? 0 : nWarmIndex ;
        pLoginUser.setWarmIndex(nWarmIndex) ;
    }

    private static void applyEliteEncourage(IUser pLoginUser,int pCatalogID,boolean pIsElite) {
        IEncourage encourageConfig = EncourageProxy.getEncourage() ;
        // The same configured amount is added when pIsElite is true and subtracted when false, so
        // setting then clearing elite returns to the start unless the floor at 0 was hit, e.g.
        // money 3, jingMoney 10, cleared gives 0, set again gives 10.
        int nMoney = pIsElite ? pLoginUser.getMoney() + encourageConfig.getJingMoney() : pLoginUser.getMoney() - encourageConfig.getJingMoney() ;
        int nExperience = pIsElite ? pLoginUser.getExperience() + encourageConfig.getJingExperience() : pLoginUser.getExperience() - encourageConfig.getJingExperience() ;
        int nCharm = pIsElite ? pLoginUser.getCharm() + encourageConfig.getJingCharm() : pLoginUser.getCharm() - encourageConfig.getJingCharm() ;
        nMoney = (nMoney < 0) ? 0 : nMoney ;
        nExperience = (nExperience < 0) ? 0 : nExperience ;
        nCharm = (nCharm < 0) ? 0 : nCharm ;
        pLoginUser.setMoney(nMoney);
        pLoginUser.setExperience(nExperience);
        pLoginUser.setCharm(nCharm);

        //如果在首页支持区增加，并且是该区的就更新人气值
        int lowHomePageCid = StatusProxy.getStatus().getHomePageCatalogID() ;
        if(lowHomePageCid == 0 || (pCatalogID > 0 && pCatalogID == lowHomePageCid) ) {
            int nWarmIndex = pIsElite ? pLoginUser.getWarmIndex() + encourageConfig.getJingIndex() : pLoginUser.getWarmIndex() - encourageConfig.getJingIndex() ;
            nWarmIndex = (nWarmIndex < 0) ? 0 : nWarmIndex ;
            pLoginUser.setWarmIndex(nWarmIndex) ;
        }
    }

}
