/*
 * Groups shared constants as nested interfaces: a request code, preference key names and one help
 * page address.
 */
package com.lannebex.xsgjz.untils;

public interface Constants {
    public interface Code {
        /**
         * Fields declared in an interface are implicitly public static final, so each of these is
         * a compile-time constant.
         */
        public int requestCode = 1;
    }

    public interface Key {
        public String USERID = "";
        public String CHECKCODE = "";
        public String LOGINTIME = "";
        public String time = "time";
        public String hour = "hour";
        public String minter = "minter";
        public String money = "money";
        public String date = "date";

    }

    public interface Url {
        public String help_url = "http://api.helpdesk.example/index.php?m=Article&c=Index&a=index&id=118";
    }
}
