/*
 * Holds the ad settings that Gson reads from JSON and answers which banner, interstitial and
 * native ad types apply on each screen page. The global type strings and a list of per-page
 * entries arrive together. buildPageMap indexes that list by page number and must run before
 * getPage, which reads the index. Flags stay as strings until the AdsPage getters turn them into
 * ints.
 */
package tv.galvivex.pakistantvlist.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class AdsConfig {

    @SerializedName("pp_link")
    private String ppLink;

    @SerializedName("admob_banner")
    private String admobBanner;

    @SerializedName("admob_midrange_banner")
    private String admobMidrangeBanner;

    @SerializedName("admob_interstitial")
    private String admobInterstitial;

    @SerializedName("unity_id")
    private String unityId;

    @SerializedName("mobilecore_id")
    private String mobileCoreId;

    @SerializedName("banner_type")
    private String bannerType;

    @SerializedName("interstitial_type")
    private String interstitialType;

    @SerializedName("native_type")
    private String nativeType;

    @SerializedName("exit_type")
    private String exitType;

    @SerializedName("mag_interstitial")
    private MagAd magInterstitial;

    @SerializedName("ads_page")
    private List<AdsPage> adsPages;

    /**
     * Set by buildPageMap; it stays null until that runs, so getPage fails if it is called first.
     */
    private HashMap<Integer, AdsPage> pageMap;

    public AdsConfig() { }

    public String getPpLink() {
        return ppLink;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobMidrangeBanner() {
        return admobMidrangeBanner;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public String getUnityId() {
        return unityId;
    }

    public String getMobileCoreId() {
        return mobileCoreId;
    }

    public String getExitType() {
        return exitType;
    }

    public MagAd getMagInterstitial() {
        return magInterstitial;
    }

    public void buildPageMap() {

        pageMap = new HashMap<>();

        // Page keys are parsed from strings, so a non-numeric page throws NumberFormatException,
        // and when a page number repeats the later entry wins.
        for(AdsPage adsPage : adsPages) {
            pageMap.put(Integer.valueOf(adsPage.getPage()), adsPage);
        }
    }

    public AdsPage getPage(int page) {

        AdsPage adsPage = new AdsPage();

        // A listed page keeps its own values except where a global type is 0. For example, with
        // bannerType 0 and page 3 listed with banner 2, getPage(3) reports banner 0. An unlisted
        // page 7 with bannerType 1 gets banner 1.
        if(pageMap.containsKey(page)) {

            // The stored entry itself is changed, not a copy, so a global 0 override stays in the
            // map for later calls.
            adsPage = pageMap.get(page);

            // a global type of "0" switches that ad kind off on every page
            if(bannerType.equals("0")) {
                adsPage.setBanner("0");
            }

            if(interstitialType.equals("0")) {
                adsPage.setInterstitial("0");
            }

            if(nativeType.equals("0")) {
                adsPage.setNativeAd("0");
            }

        } else {

            adsPage.setBanner(bannerType);
            adsPage.setInterstitial(interstitialType);
            adsPage.setNativeAd(nativeType);
        }

        return adsPage;
    }

    public class AdsPage {

        @SerializedName("page")
        private String page;

        @SerializedName("banner")
        private String banner;

        @SerializedName("interstitial")
        private String interstitial;

        @SerializedName("native")
        private String nativeAd;

        public String getPage() {
            return page;
        }

        /**
         * Throws NumberFormatException if the value is null or not numeric, which happens for a
         * listed page that omitted the key while the global type is not 0.
         */
        public int getBannerFlag() {
            return Integer.parseInt(banner);
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public int getInterstitialFlag() {
            return Integer.parseInt(interstitial);
        }

        public void setInterstitial(String interstitial) {
            this.interstitial = interstitial;
        }

        public int getNativeFlag() {
            return Integer.parseInt(nativeAd);
        }

        public void setNativeAd(String nativeAd) {
            this.nativeAd = nativeAd;
        }
    }

    public class MagAd {

        @SerializedName("mag_ads_id")
        private String magAdsId;

        @SerializedName("mag_ads_link")
        private String magAdsLink;

        @SerializedName("mag_ads_image")
        private String magAdsImage;

        public String getMagAdsId() {
            return magAdsId;
        }

        public String getMagAdsImage() {
            return magAdsImage;
        }

        public String getMagAdsLink() {
            return magAdsLink;
        }
    }
}
