package com.welvetor.appmaster.mainactivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tabs, in pager order. listCount is kept equal to the list size by its callers.
 */
public class HelpFragments {

    public static List<WebFragment> list = new ArrayList<>();
    public static int listCount = 0;
    public static boolean fragmentAvailable = false;

}
