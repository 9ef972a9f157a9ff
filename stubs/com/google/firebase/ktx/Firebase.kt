// Stand-in for the Firebase SDK's older ktx entry point, which no registry here serves.
package com.google.firebase.ktx

object Firebase
