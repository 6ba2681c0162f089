/*
 * Response envelope whose data is a list of balance records, each with title, amount and time as
 * strings, which MyAssetBalanceAdapter joins into one row's text.
 */
package com.selnevex.forum.entity.my;

import com.selnevex.forum.entity.BaseEntity;

import java.util.List;

public class MyAssetBalanceEntity extends BaseEntity<List<MyAssetBalanceEntity.BalanceEntity>> {

    public static class BalanceEntity {
        private String title;
        private String amount;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }
    }
}
