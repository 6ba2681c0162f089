/*
 * Response envelope for VIP pricing. Its data groups the month, quarter and year prices, the
 * per-month equivalents of the quarter and year prices, the membership expiry, and two status
 * integers, all exposed through getters only.
 */
package com.selnevex.forum.entity.wallet;

import com.selnevex.forum.entity.BaseEntity;

public class PrivilegesPayPriceEntity extends BaseEntity<PrivilegesPayPriceEntity.PriceData> {

    public static class PriceData {
        /**
         * Prices are kept as strings, so no arithmetic is done on them in this class.
         */
        private String vip_month_price;
        private String vip_quarter_price;
        private String vip_year_price;
        private String vip_quarter_price_per_month;
        private String vip_year_price_per_month;
        // 会员到期时间，单位秒
        private long vip_validity_time;
        private int is_meet_vip;
        private int join_status_me;

        public String getVip_month_price() {
            return vip_month_price;
        }

        public String getVip_quarter_price() {
            return vip_quarter_price;
        }

        public String getVip_year_price() {
            return vip_year_price;
        }

        public String getVip_quarter_price_per_month() {
            return vip_quarter_price_per_month;
        }

        public String getVip_year_price_per_month() {
            return vip_year_price_per_month;
        }

        public long getVip_validity_time() {
            return vip_validity_time;
        }

        public int getIs_meet_vip() {
            return is_meet_vip;
        }

        public int getJoin_status_me() {
            return join_status_me;
        }
    }
}
