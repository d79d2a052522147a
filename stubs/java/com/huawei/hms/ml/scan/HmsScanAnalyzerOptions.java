// Stand-in for HMS ScanKit's HmsScanAnalyzerOptions: which code formats a scan looks for.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    final int scanTypes;

    private HmsScanAnalyzerOptions(int scanTypes) {
        this.scanTypes = scanTypes;
    }

    public static class Creator {

        private int scanTypes = HmsScan.ALL_SCAN_TYPE;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            int types = type;
            for (int t : moreTypes) {
                types |= t;
            }
            scanTypes = types;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes);
        }
    }
}
