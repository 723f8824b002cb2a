package com.welvano.android.activity;

/**
 * 加号预约：和 ReservationActivity 是同一个页面。
 */
public class PlusBookingActivity extends ReservationActivity {
}
