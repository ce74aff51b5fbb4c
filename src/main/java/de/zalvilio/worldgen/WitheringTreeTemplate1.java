package de.zalvilio.worldgen;

import de.zalvilio.worldgen.WitheringTreeTemplateData.Template;

/**
 * First withering tree template: a 5-block trunk column at x=z=0 with three side points, leaves up
 * to y 5, and no blooms, so this template never gets vines.
 */
final class WitheringTreeTemplate1 {
    private WitheringTreeTemplate1() {
    }

    static Template create() {
        return new Template("WITHERINGTREE1",
                new int[][] {
                        {0, 0, 0},
                        {0, 1, 0},
                        {0, 2, 0},
                        {0, 3, 0},
                        {0, 4, 0},
                        {-1, 1, -1},
                        {1, 2, 1},
                        {2, 3, 1}
                },
                new int[][] {
                        {-1, 1, -1},
                        {1, 2, 1},
                        {2, 3, 1}
                },
                new int[][] {
                        {-2, 1, -1},
                        {-1, 1, -2},
                        {-1, 1, 0},
                        {0, 1, -1},
                        {2, 1, 1},
                        {-1, 2, -1},
                        {0, 2, 1},
                        {1, 2, 0},
                        {1, 2, 2},
                        {2, 2, 0},
                        {2, 2, 1},
                        {3, 2, 2},
                        {-1, 3, 0},
                        {1, 3, 1},
                        {2, 3, 0},
                        {2, 3, 2},
                        {3, 3, 1},
                        {3, 3, 2},
                        {-1, 4, -1},
                        {-1, 4, 0},
                        {0, 4, -1},
                        {0, 4, 1},
                        {1, 4, 0},
                        {2, 4, 1},
                        {0, 5, -1},
                        {0, 5, 0}
                },
                new int[0][]);
    }
}
