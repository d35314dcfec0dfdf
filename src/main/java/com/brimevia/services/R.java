package com.brimevia.services;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int socket_io_remote_services_url =
                0x7f1100ec;
        public static final int services_url =
                0x7f1100eb;
        public static final int box_services_url =
                0x7f110026;
        public static final int socket_io_services_url =
                0x7f1100ed;

        public static final int mac_network_interface =
                0x7f11009d;

        public static final int device_info_uptime =
                0x7f11004c;
        public static final int device_info_free_ram =
                0x7f11004b;
        public static final int device_info_uptime_unknown =
                0x7f11004d;
        public static final int app_name =
                0x7f11001f;
        public static final int isp_services_url =
                0x7f110072;
        public static final int isp_access =
                0x7f110071;
        public static final int store_services_url =
                0x7f1100f3;
        public static final int store_magic =
                0x7f1100f2;

        private string() {
        }
    }

    public static final class integer {
        public static final int expiration_time =
                0x7f0b0008;

        private integer() {
        }
    }

    public static final class bool {
        public static final int socket_io_has_heartbeat =
                0x7f05000f;
        public static final int has_secure_authentication_token =
                0x7f05000b;
        public static final int accept_all_ssl_certificates =
                0x7f050003;

        private bool() {
        }
    }
}
