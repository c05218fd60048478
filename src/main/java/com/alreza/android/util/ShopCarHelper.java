/*
 * Keeps a shopping cart and a single buy-now item as JSON strings under two keys in one private
 * SharedPreferences file, reached through AppManager's context. shopCarAddItem builds an item from
 * a WMpSpu and its chosen SKUs, and rejects a second entry with the same goods id and SKU
 * combination. It then appends the item and raises the count, but it does not save; callers pass
 * the result to saveShopCar. setBuyImmediately builds an item the same way and saves it at once.
 * formatedSku derives the SKU strings both paths use, and passing null to either save method
 * deletes its key.
 */
package com.alreza.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alreza.android.fmk.AppManager;
import com.alreza.coop.wild.vo.be.shop.WMpSpu;
import com.alreza.coop.wild.vo.fe.shop.ShopCarInfo;
import com.alreza.coop.wild.vo.fe.shop.ShopCarItem;
import com.alreza.coop.wild.vo.fe.shop.WPickSku;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 统一管理shopCar信息
 *
 */

public class ShopCarHelper {
    /**
     * Preference keys for the cart JSON and the buy-now item JSON; both live in the same
     * preferences file as separate entries.
     */
    public static final String ShoppingCardInfoKey = "ShoppingCard";
    public static final String BuyImmediatelyInfoKey = "BuyImmediately";




    /**
     * Rebuilds both strings from pickSkus in list order, joined by commas: SKUs with gid 1, sid 5
     * and gid 2, sid 7 give "1:5,2:7". A null or empty list sets both to null. Items without SKUs
     * therefore match each other in the duplicate check. The same SKUs in another order produce a
     * different string and do not match.
     */
    public static void formatedSku(ShopCarItem shopCarItem)
    {
        if(shopCarItem.pickSkus==null||shopCarItem.pickSkus.size()==0)
        {
            shopCarItem.formatedSkuIds = null;
            shopCarItem.formatedSkuNames = null;
            return;
        }

        StringBuilder formatedSkuIds = new StringBuilder();
        StringBuilder formatedSkuNames = new StringBuilder();
        for(int i=0;i<shopCarItem.pickSkus.size();++i)
        {
            WPickSku wPickSku = shopCarItem.pickSkus.get(i);
            if(i>0)
            {
                formatedSkuIds.append(",");
                formatedSkuNames.append(",");
            }
            formatedSkuIds.append(String.format("%d:%d",wPickSku.gid,wPickSku.sid));
            formatedSkuNames.append(String.format("%s:%s",wPickSku.gName,wPickSku.sName));
        }

        shopCarItem.formatedSkuIds = formatedSkuIds.toString();
        shopCarItem.formatedSkuNames = formatedSkuNames.toString();
    }




    /**
     *
     * 购物车中添加一项
     */
    public static ShopCarInfo shopCarAddItem(ShopCarInfo shopCarInfo, WMpSpu wMpSpu, List<WPickSku> pickSkus, int number) throws Exception
    {
        // A null cart is replaced by a new one, so the caller must use the returned object rather
        // than its own reference.
        if(shopCarInfo==null)
            shopCarInfo = new ShopCarInfo();

        // Price comes from originalPrice, and new items start active.
        ShopCarItem shopCarItem = new ShopCarItem();
        shopCarItem.goodsId = wMpSpu.sid;
        shopCarItem.pic = wMpSpu.defPic;
        shopCarItem.name = wMpSpu.name;
        shopCarItem.label = wMpSpu.characteristic;
        shopCarItem.pickSkus = pickSkus;
        shopCarItem.priceInFen = wMpSpu.originalPrice;
        shopCarItem.active = true;
        shopCarItem.number = number;

        formatedSku(shopCarItem);

        if(shopCarInfo.shopList==null)
            shopCarInfo.shopList = new ArrayList<>();

        // Each existing item is reformatted from its current pickSkus before comparing, so the
        // check never relies on strings stored in older JSON. On a match the method throws and
        // nothing is appended.
        for(int i=0;i<shopCarInfo.shopList.size();++i)
        {
            ShopCarItem s = shopCarInfo.shopList.get(i);
            formatedSku(s);
            // items without SKUs have null formatedSkuIds
            if(s.goodsId==shopCarItem.goodsId&&(s.formatedSkuIds==null?shopCarItem.formatedSkuIds==null:s.formatedSkuIds.equals(shopCarItem.formatedSkuIds)))
                throw new Exception("购物车中已存在该课程");
        }

        shopCarInfo.shopList.add(shopCarItem);
        // shopNum totals quantities, not entries: adding 2 of one course and then 3 of another
        // gives 5.
        shopCarInfo.shopNum += shopCarItem.number;

        // Changes exist only in memory until saveShopCar is called with this result.
        return shopCarInfo;
    }


    /**
     * Returns null when no cart was ever saved or it was cleared; otherwise JsonUtils parses the
     * stored JSON.
     */
    public static ShopCarInfo loadShopCar()
    {
        Context ctx = AppManager.getPossiblyContext();
        SharedPreferences prefs = ctx.getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE);
        String shoppingCardInfo = prefs.getString(ShoppingCardInfoKey, null);
        if(shoppingCardInfo==null)
            return null;
        return JsonUtils.fromJson(shoppingCardInfo,ShopCarInfo.class);
    }

    /**
     *
     * 保存购物车信息，可以用来清空购物车
     */
    public static void saveShopCar(ShopCarInfo shopCarInfo)
    {
        Context ctx = AppManager.getPossiblyContext();
        SharedPreferences prefs = ctx.getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // Null removes the key, which is how the cart is emptied.
        if(shopCarInfo==null)
            editor.remove(ShoppingCardInfoKey);
        else
        {
            String saveStr = JsonUtils.toJson(shopCarInfo);
            editor.putString(ShoppingCardInfoKey, saveStr);
            Logger.w("ResetShoppingCard: %s", saveStr);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after this sees the new value.
        editor.apply();
    }


    /**
     *
     * 设置立即购买商品信息
     */
    public static ShopCarItem setBuyImmediately(WMpSpu wMpSpu, List<WPickSku> pickSkus, int number)
    {
        // Fills the same fields as shopCarAddItem, then saves, replacing any earlier buy-now item.
        // No duplicate check applies here.
        ShopCarItem buyImmediately = new ShopCarItem();
        buyImmediately.goodsId = wMpSpu.sid;
        buyImmediately.pic = wMpSpu.defPic;
        buyImmediately.name = wMpSpu.name;
        buyImmediately.label = wMpSpu.characteristic;
        buyImmediately.pickSkus = pickSkus;
        buyImmediately.priceInFen = wMpSpu.originalPrice;
        buyImmediately.active = true;
        buyImmediately.number = number;

        formatedSku(buyImmediately);

        saveBuyImediately(buyImmediately);

        return buyImmediately;
    }


    /**
     * Returns null when nothing is stored under the buy-now key.
     */
    public static ShopCarItem loadBuyImmediately()
    {
        Context ctx = AppManager.getPossiblyContext();
        SharedPreferences prefs = ctx.getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE);
        String buyImmediateInfo = prefs.getString(BuyImmediatelyInfoKey, null);
        if(buyImmediateInfo==null)
            return null;
        return JsonUtils.fromJson(buyImmediateInfo,ShopCarItem.class);
    }


    public static void saveBuyImediately(ShopCarItem shopCarItem)
    {
        Context ctx = AppManager.getPossiblyContext();
        SharedPreferences prefs = ctx.getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // Null deletes the stored buy-now item.
        if(shopCarItem==null)
            editor.remove(BuyImmediatelyInfoKey);
        else
        {
            String saveStr = JsonUtils.toJson(shopCarItem);
            editor.putString(BuyImmediatelyInfoKey, saveStr);
            Logger.w("ResetBuyImmediatelyGoods: %s", saveStr);
        }
        editor.apply();
    }


}
