package com.example.cityriverchiefoffice.arcgis.util;

/**
 * Each constant selects one layer path in TDTUrl.generatUrl. A constant with no case there makes
 * it return null.
 */
public enum TianDiTuTiledMapServiceType {
     VEC_C, // 矢量地图
     IMG_C, // 影像地图
     CVA_C, // 矢量注记
     CIA_C  // 影像注记   

}
