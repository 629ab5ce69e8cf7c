/*
 * Builds the tile request URL for one map tile of a chosen layer type. The constructor fixes
 * level, column, row and type, and each generatUrl call reads the stored key string, picks a
 * random host number and appends the layer path, the key and the tile coordinates.
 */
package com.example.cityriverchiefoffice.arcgis.util;

import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.MyApplication;
import com.example.cityriverchiefoffice.util.WYObject;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TDTUrl {
    /**
     * Chooses the branch in generatUrl; a null type makes the switch throw NullPointerException
     * instead of reaching default.
     */
    private TianDiTuTiledMapServiceType _tiandituMapServiceType;
    
    private int _level;
    private int _col;
    private int _row;
    
    
    /**
     * Null until the first generatUrl call, then overwritten on each call with the key that call
     * used.
     */
    private String params;
    
    public TDTUrl(int level, int col, int row, TianDiTuTiledMapServiceType tiandituMapServiceType) {
        this._level = level;
        this._col = col;
        this._row = row;
        this._tiandituMapServiceType = tiandituMapServiceType;
    }
    
    public String generatUrl() {
        // 取参数
        String s = "";
        // The stored value is cast to String, so a value of another type throws
        // ClassCastException; a null result falls back to the fixed literal.
        if ((s= (String) WYObject.getObject(MyApplication.context, AppConfig.TDT_PARAMS)) == null) {
            s =  "YOUR_TIANDITU_KEY";
        }
        
        params = s;
        StringBuilder url = new StringBuilder("http://t");
        int i = new Random().nextInt(6);
        i=i+1;
        url.append(i);
        
        // Every branch ends with tk, TILECOL from _col, TILEROW from _row and TileMatrix from
        // _level; for level 5, column 10, row 3 the URL ends &TILECOL=10&TILEROW=3&TileMatrix=5.
        switch (this._tiandituMapServiceType) {
            case VEC_C: // 向量地图-使用经纬度 
                url.append(".tianditu.gov.cn/vec_c/wmts?layer=vec&style=default&tilematrixset=c&Service=wmts&Request=GetTile&Version=1.0.0&Format=tiles&tk=");
                url.append(params);
                url.append("&TILECOL=");
                url.append(_col);
                url.append("&TILEROW=");
                url.append(_row);
                url.append("&TileMatrix=");
                url.append(_level);
                break;
            case CVA_C: // 向量注记-使用经纬度
                url.append(".tianditu.com/cva_c/wmts?layer=cva&style=default&tilematrixset=c&Service=wmts&Request=GetTile&Version=1.0.0&Format=tiles&tk=");
                url.append(params);
                url.append("&TILECOL=");
                url.append(_col);
                url.append("&TILEROW=");
                url.append(_row);
                url.append("&TileMatrix=");
                url.append(_level);
                break;
            case CIA_C: // 影像注记-使用经纬度
                url.append(".tianditu.com/cia_c/wmts?layer=cia&style=default&tilematrixset=c&Service=wmts&Request=GetTile&Version=1.0.0&Format=tiles&tk=");
                url.append(params);
                url.append("&TILECOL=");
                url.append(_col);
                url.append("&TILEROW=");
                url.append(_row);
                url.append("&TileMatrix=");
                url.append(_level);
                break;
            case IMG_C: // 影像地图-使用经纬度
                url.append(".tianditu.com/img_c/wmts?layer=img&style=default&tilematrixset=c&Service=wmts&Request=GetTile&Version=1.0.0&Format=tiles&tk=");
                url.append(params);
                url.append("&TILECOL=");
                url.append(_col);
                url.append("&TILEROW=");
                url.append(_row);
                url.append("&TileMatrix=");
                url.append(_level);
                break; 
            // A type with no case here yields null, so callers must handle null.
            default:
                return null;
        }
        
        return url.toString();
    }
    
    private void checkUrl(){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(500, TimeUnit.MILLISECONDS)
                .addInterceptor(new StethoInterceptor())
                .build();

    }
   
}
