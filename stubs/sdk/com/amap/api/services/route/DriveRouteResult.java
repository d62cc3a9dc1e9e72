// Stand-in for the AMap search SDK, written from this repo's callers only.
package com.amap.api.services.route;

public class DriveRouteResult {
}
