package com.mindorks.placeholderview.$;

public final class R {
  private R() {}

  public static final class layout {
    public static final int ItemAdAppInstall = 2131427440;

    public static final int ItemAdContent = 2131427441;

    public static final int ItemAdLoading = 2131427439;

    public static final int ItemCommentGlobal = 2131427445;

    public static final int ItemLoadMore = 2131427446;

    public static final int ItemRadio = 2131427379;

    private layout() {}
  }

  public static final class id {
    public static final int adContainer = 2131231116;

    public static final int advertiser = 2131230941;

    public static final int body = 2131230840;

    public static final int body_1 = 2131230942;

    public static final int container = 2131231322;

    public static final int callToAction = 2131230841;

    public static final int callToAction_1 = 2131230943;

    public static final int genero = 2131231536;

    public static final int headline = 2131230842;

    public static final int headline_1 = 2131230944;

    public static final int imagen = 2131231412;

    public static final int logo = 2131230839;

    public static final int logo_1 = 2131230946;

    public static final int mCiudad = 2131231535;

    public static final int message = 2131230931;

    public static final int nombre = 2131231413;

    public static final int onClickOnAd = 2131230940;

    public static final int onClickOnRadio = 2131231322;

    public static final int price = 2131230843;

    public static final int ratingBar = 2131230844;

    public static final int userName = 2131231411;

    public static final int verifiedIcon = 2131231546;

    public static final int view = 2131230940;

    private id() {}
  }
}
