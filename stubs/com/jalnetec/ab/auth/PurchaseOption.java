/*
 * Stand-in for the outside SDK: the bundles a server message offers for purchase. The stand-in
 * servers never offer any: ServerMessage.getPurchaseOption() is always null, so no instance is made.
 */
package com.jalnetec.ab.auth;

import com.jalnetec.nb.data.FormattedTextBlock;

import java.util.Vector;

public class PurchaseOption {

    private final int tokenIndex;

    private final Vector bundles;

    private PurchaseOption(int tokenIndex, Vector bundles) {
        this.tokenIndex = tokenIndex;
        this.bundles = bundles;
    }

    public int getTokenIndex() {
        return tokenIndex;
    }

    public Vector getBundles() {
        return bundles;
    }

    /**
     * One purchasable bundle of features.
     */
    public static class Bundle {

        private final String name;

        private final String title;

        private final String[] featureCodes;

        private final String[] regions;

        private final Vector priceOptions;

        private Bundle(String name, String title, String[] featureCodes, String[] regions,
                Vector priceOptions) {
            this.name = name;
            this.title = title;
            this.featureCodes = featureCodes;
            this.regions = regions;
            this.priceOptions = priceOptions;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String[] getFeatureCodes() {
            return featureCodes;
        }

        public String getFeatureCodesString() {
            return join(featureCodes);
        }

        public String getRegionString() {
            return join(regions);
        }

        public boolean hasFeatureCode(String code) {
            for (String featureCode : featureCodes) {
                if (featureCode.equals(code)) {
                    return true;
                }
            }
            return false;
        }

        public Vector getPriceOptions() {
            return priceOptions;
        }

        private static String join(String[] values) {
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    joined.append(':');
                }
                joined.append(values[i]);
            }
            return joined.toString();
        }
    }

    /**
     * One price of a bundle.
     */
    public static class Price {

        private final String type;

        private final String data;

        private final String endDate;

        private final FormattedTextBlock formattedTextBlock;

        private Price(String type, String data, String endDate, FormattedTextBlock formattedTextBlock) {
            this.type = type;
            this.data = data;
            this.endDate = endDate;
            this.formattedTextBlock = formattedTextBlock;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }

        public String getEndDate() {
            return endDate;
        }

        public FormattedTextBlock getFormattedTextBlock() {
            return formattedTextBlock;
        }
    }
}
