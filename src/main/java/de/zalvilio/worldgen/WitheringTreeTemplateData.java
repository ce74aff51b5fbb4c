package de.zalvilio.worldgen;

final class WitheringTreeTemplateData {
    private WitheringTreeTemplateData() {
    }

    /**
     * Records keep these arrays without copying them, so all callers share one table per template.
     */
    record Template(String name, int[][] trunk, int[][] branch, int[][] leaves, int[][] blooms) {
    }

    /**
     * Index i holds template i+1, and all five are built once at class initialisation.
     */
    static final Template[] WITHERING_TREE = new Template[] {
        WitheringTreeTemplate1.create(),
        WitheringTreeTemplate2.create(),
        WitheringTreeTemplate3.create(),
        WitheringTreeTemplate4.create(),
        WitheringTreeTemplate5.create()
    };
}
