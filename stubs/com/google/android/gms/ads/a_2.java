// Ad service stand-in, no ad network. Stands in for the ads SDK's listener base (AdListener) that the
// first commit's AdListenerAdapter extends under the name a_2. Nothing is ever loaded, so nothing calls
// these. Fixed letter mapping, which the app's listeners rely on:
//   a()     = ad closed
//   a(int)  = failed to load (error code)
//   b()     = left application
//   c()     = opened
//   d()     = loaded
package com.google.android.gms.ads;

public class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
