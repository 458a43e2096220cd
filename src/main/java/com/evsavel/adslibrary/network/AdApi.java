package com.evsavel.adslibrary.network;

import g.c.o;

interface AdApi {

    @o(a = "nativeads/pulloffer")
    g.b_2<AdResponse> pullOffer(@g.c.a_2 AdRequest request);

}
