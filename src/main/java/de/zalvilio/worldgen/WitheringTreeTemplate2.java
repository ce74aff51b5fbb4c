package de.zalvilio.worldgen;

final class WitheringTreeTemplate2 {
    private WitheringTreeTemplate2() {
    }

    /**
     * Builds the second withering tree shape: an 8-block trunk with two branches reaching east and
     * west, a leaf cap over the trunk top and each branch end, and a bloom under each branch end.
     */
    static WitheringTreeTemplateData.Template create() {
        // Arguments follow the Template component order: name, trunk, branch, leaves, blooms. The
        // trunk list is the column x=0, z=0 for y 0 to 7, followed by the branch offsets.
        return new WitheringTreeTemplateData.Template(
            "WITHERINGTREE2",
            new int[][]{{0,0,0},{0,1,0},{0,2,0},{0,3,0},{0,4,0},{0,5,0},{0,6,0},{0,7,0},{1,4,0},{2,4,0},{-1,5,0},{-2,5,0}},
            new int[][]{{1,4,0},{2,4,0},{-1,5,0},{-2,5,0}},
            new int[][]{{-2,7,-1},{-2,7,0},{-2,7,1},{-1,7,-2},{-1,7,-1},{-1,7,0},{-1,7,1},{-1,7,2},{-1,8,0},{0,7,-2},{0,7,-1},{0,7,1},{0,7,2},{0,8,-1},{0,8,0},{0,8,1},{0,9,0},{1,7,-2},{1,7,-1},{1,7,0},{1,7,1},{1,7,2},{1,8,0},{2,7,-1},{2,7,0},{2,7,1},{0,4,-1},{0,4,1},{1,4,-2},{1,4,-1},{1,4,1},{1,4,2},{1,5,0},{2,4,-2},{2,4,-1},{2,4,1},{2,4,2},{2,5,-1},{2,5,0},{2,5,1},{2,6,0},{3,4,-2},{3,4,-1},{3,4,0},{3,4,1},{3,4,2},{3,5,0},{4,4,-1},{4,4,0},{4,4,1},{-4,5,-1},{-4,5,0},{-4,5,1},{-3,5,-2},{-3,5,-1},{-3,5,0},{-3,5,1},{-3,5,2},{-3,6,0},{-2,5,-2},{-2,5,-1},{-2,5,1},{-2,5,2},{-2,6,-1},{-2,6,0},{-2,6,1},{-1,5,-2},{-1,5,-1},{-1,5,1},{-1,5,2},{-1,6,0},{0,5,-1},{0,5,1}},
            new int[][]{{2,4,0,3},{-2,5,0,2}}
        );
    }
}
