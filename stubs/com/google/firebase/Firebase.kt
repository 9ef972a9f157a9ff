// Stand-in for the Firebase SDK, which no registry here serves: the entry point that the
// analytics and remote config stand-ins hang off.
package com.google.firebase

object Firebase
