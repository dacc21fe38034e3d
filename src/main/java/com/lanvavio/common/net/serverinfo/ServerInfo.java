/*
 * Holds one server's connection settings: type, flag, name, base url, keep-alive choice and HTTPS
 * port, plus a class-wide cpid that every instance shares. The url is read through getUrl, which
 * both getAddress and equals use. Because getUrl branches on the static cpid, setCpid affects
 * every instance at once. The address constructor delegates to the full one with a serverTypeFlag
 * of 0, then sets the HTTPS port.
 */
package com.lanvavio.common.net.serverinfo;

public class ServerInfo {
        /**
         * Static, so one value is shared by all instances. It stays null until setCpid is called,
         * and while null getUrl takes its first branch.
         */
        private static String cpid = null;
        private int serverTypeFlag;
        private int serverType;
        private String serverFlag;
        private String url;
        private boolean keepAlive;
        private String serverName;
        public int serverTime;
        private int serverDate;
        public boolean isHoliday;
        private int httpsPort;
        private String subFunUrl;
        
        public int getServerTypeFlag() {
            return serverTypeFlag;
        }

        public int getServerType() {
            return serverType;
        }

        public void setServerType(int serverType) {
            this.serverType = serverType;
        }

        public String getServerFlag() {
            return serverFlag;
        }

        public void setServerFlag(String serverFlag) {
            this.serverFlag = serverFlag;
        }

        // Every cpid branch currently resolves to the configured url.
        public String getUrl() {
            if (cpid == null) {
                return url;
            }
            if (cpid.equals("600224") || cpid.equals("600272")){
                return url;
            }

            if (cpid.equals("100008")) {
                if (serverType == 8)
                {
                    return url;
                }
                return url;
            }
            if (cpid.equals("600275") || cpid.equals("600213") || cpid.equals("600240")) {
                return url;
            }
            if (cpid.equals("600226")){
                return url;
            }
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isKeepAlive() {
            return keepAlive;
        }

        public void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        /**
         * A server named by its address (scheme, host and port, as http://127.0.0.1:8080), with
         * the port its HTTPS requests go to.
         */
        public ServerInfo(String serverFlag, int serverType, String serverName, String address,
                boolean keepAlive, int httpsPort) {
            // The argument order differs from the full constructor: serverFlag comes first here
            // and is passed on as the third argument, and serverTypeFlag is fixed at 0.
            this(0, serverType, serverFlag, serverName, address, keepAlive);
            // Set after delegation because the full constructor has no port parameter; without
            // this line httpsPort would stay 0.
            this.httpsPort = httpsPort;
        }

        /** The server address that request paths are appended to. */
        public String getAddress() {
            // Goes through getUrl, so whatever cpid rules getUrl applies hold for the address too.
            return getUrl();
        }

        public int getHttpsPort() {
            return httpsPort;
        }

        public void setHttpsPort(int httpsPort) {
            this.httpsPort = httpsPort;
        }

        /** Path of the request sent to this server, appended to the address. */
        public String getSubFunUrl() {
            return subFunUrl;
        }

        public void setSubFunUrl(String subFunUrl) {
            this.subFunUrl = subFunUrl;
        }

        public ServerInfo(int serverTypeFlag, int serverType, String serverFlag, String serverName,
                String url, boolean keepAlive) {
            this.serverTypeFlag = serverTypeFlag;
            this.serverType = serverType;
            this.serverFlag = serverFlag;
            this.serverName = serverName;
            this.url = url;
            this.keepAlive = keepAlive;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;

            if (obj instanceof ServerInfo) {
                ServerInfo si = (ServerInfo) obj;
                // Equal when serverType matches and the other instance's url, read through getUrl,
                // equals this url. The other url must be non-null because equals is called on it,
                // while a null url on this side simply gives false.
                if (si.getServerType() == this.serverType
                        && si.getUrl().equals(this.url)) {
                    result = true;
                }
            }

            return result;
        }

        public static String getCpid() {
            return cpid;
        }

        public static void setCpid(String cpid) {
            // Changes the value seen by every ServerInfo, including instances already built.
            ServerInfo.cpid = cpid;
        }
    }
