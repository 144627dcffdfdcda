/*
 * Declares the callback that receives a native payment URL, with its payment-type codes.
 */
package com.brareto.channel_base.play.web.iapi;

/**
 * 功能描述：网页中的原生支付链接交给原生处理
 */

public interface INativePayBridge {
   int Wx_Native=1;
   int Alipay_Native=2;

   void onNativePayBridge(int payType,String PayUrl);
}
