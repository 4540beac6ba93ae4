// Stand-in for the merchant-assist library (com.shenma.merchantassist; no file of it is in the tree and
// no registry serves it). Only the members the app calls. The data of /quick/transitData; the app reads none of
// its fields.
package com.shenma.merchantassist.bean;

public class TransitDataBean {
}
