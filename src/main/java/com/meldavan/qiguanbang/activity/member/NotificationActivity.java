/*
 * Declares a screen type with no members beyond MerchantActivity's.
 */
package com.meldavan.qiguanbang.activity.member;

import com.meldavan.qiguanbang.common.MerchantActivity;

public class NotificationActivity extends MerchantActivity {
}
