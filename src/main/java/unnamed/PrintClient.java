package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Calls named actions of one device description. Outputs come back through holder objects the
 * caller passes in, and each method returns false when the action is missing, the invoke fails, or
 * not every requested holder was filled.
 */
public class PrintClient {

    /**
     * readResults converts an output by the set its name is in. Ints need an IntHolder, booleans a
     * BooleanHolder and strings a StringBuffer, or the cast throws ClassCastException. A requested
     * name found in no set fails the call.
     */
    private static final HashSet<String> intFields = new HashSet<String>(Arrays.asList("Index", "Length", "Orientation", "PaperSize", "Duplex", "Copies", "Offset", "Checksum", "Flag_Int", "Version", "Availability"));

    private static final HashSet<String> boolFields = new HashSet<String>(Arrays.asList("Flag", "Collation", "HasOrientation", "HasDuplex", "HasCollation", "HasCopies", "HasPageRanges"));

    private static final HashSet<String> stringFields = new HashSet<String>(Arrays.asList("HostName", "Address", "MAC", "Guid", "Status", "UserID", "Password", "PrinterGuid", "FileExtension", "Buffer", "SessionKey", "MimeTypes", "PaperSizeList", "PrinterGuidNameList", "PageRanges", "ServiceName", "ServiceNameList", "DomainName"));

      /**
   * Cached {@link java.util.HashMap} of the actions on the current device.
   */
  private final HashMap<String, ServiceAction> servicesByName = new HashMap<String, ServiceAction>();

  protected final PrinterDescription device;

  /**
   * Determine if a given printer description corresponds to a print server.
   *
   * @param description Description of the UPnP device to evaluate.
   * @return true if the device type matches the print service type.
   */
  public static final boolean isPrintDevice(final PrinterDescription description){
    // The device type is matched ignoring case.
    return description.getDeviceType().equalsIgnoreCase(ServiceConstants.serviceType);
  }

  /**
   * Constructor that attaches to a general device.
   *
   * @param desc {@link PrinterDescription} description information.
   */
  public PrintClient(final PrinterDescription desc) {
    this.device = desc;
  }

  /**
   * @return The {@link PrinterDescription} object associated with this client
   */
  public final PrinterDescription getDevice() {
    return device;
  }

  /**
   * Holder for a boolean output parameter.
   */
  public static final class BooleanHolder {
    public boolean value;
  }

  /**
   * Holder for an int output parameter.
   */
  public static final class IntHolder {
    public int value;
  }

  /**
   * Sees if the Print Service is available
   *
   * @param serviceName String name of the service.
   * @param flag Bool value when service returned.
   * @return true if the web method was invoked successfully
   */
  public final boolean isPrintServerAvailable(final String serviceName,
      final BooleanHolder flag) {
    return invokeService("IsPrintServerAvailable", new String[][] {
        new String[] {
            "ServiceName",
            serviceName
        }
    }, new Object[][] {
        new Object[] {
            "Flag",
            flag
        }
    });
  }

  /**
   * Sees if the Print Service is available.
   *
   * @param flag the flag of if the print service is available.
   * @return true if the web method was invoked successfully
   */
  public final boolean isPrintServerAvailable(final BooleanHolder flag) {
    return invokeService("IsPrintServerAvailable", null, new Object[][] {
        new Object[] {
            "Flag", flag
        }
    });
  }

  /**
   * Requests the host name, and optionally the domain name and the
   * service name list.
   *
   * @param hostName to return.
   * @param domainName to return, or null to use GetHostName.
   * @param serviceName service name list to return.
   * @return true if the web method was invoked successfully
   */
  public final boolean getHostName2(final StringBuffer hostName, final StringBuffer domainName, final StringBuffer serviceName) {
      // Three request shapes. With neither buffer given, GetHostName returns HostName only. With
      // only serviceName given, GetHostName also returns ServiceNameList. With domainName given,
      // GetHostAndDomainName is used, and a null serviceName holder is simply not required.
      if(domainName == null) {
          if(serviceName == null) {
          return invokeService("GetHostName", null,
                    new Object[][] {
                        new Object[] {
                            "HostName", hostName
                        }
                    });
          } else {
              return invokeService("GetHostName", null,
                    new Object[][] {
                        new Object[] {
                            "HostName", hostName
                        }, new Object[] {
                            "ServiceNameList", serviceName
                        }
                    });
          }
      } else {

      return invokeService("GetHostAndDomainName", null,
            new Object[][] {
                new Object[] {
                    "HostName", hostName
                }, new Object[] {
                    "DomainName", domainName
                }, new Object[] {
                    "ServiceNameList", serviceName
                }
            });
      }
  }

  /**
   * Requests the version of the web service currently being used as an integer.
   *
   * @return the version or 0 if calling the method returned an error
   */
  public final int getVersion() {
    final IntHolder version = new IntHolder();
    if (invokeService("GetVersion", null, new Object[][] {
        new Object[] {
            "Version", version
        }
    })) {
      // A service reporting version 0 cannot be told apart from a failed call.
      return version.value;
    }
    return 0;
  }

  /**
   * Requests the extended version of the web service currently being used as an integer.
   *
   * @return the version or 0 if calling the method returned an error
   */
  public final int getVersionEx() {
    final IntHolder version = new IntHolder();
    if (invokeService("GetVersionEx", null, new Object[][] {
        new Object[] {
            "Version", version
        }
    })) {
      return version.value;
    }
    return 0;
  }

  /**
   * Requests the address and MAC of a service.
   *
   * @param index of the asked for IP and MAC
   * @param ip address
   * @param mac address
   * @return synchronously returns true if successful
   */
  public final boolean getServiceInformation(final int index, final StringBuffer ip, final StringBuffer mac) {
    // The index travels as a decimal string, like every int argument here.
    return invokeService("GetServiceInformation", new String[][]{new String[]{"Index", Integer.toString(index)}}, new Object[][]{new Object[]{"Address", ip}, new Object[]{"MAC", mac}});
  }

  /**
   * Gets the maximum request length for the indicated guid.
   *
   * @param theGuid the guid being assisted
   * @param maxRequestLength the object if returned in
   * @return true if gotten successfully
   */
  public final boolean getMaxRequestLength(final String theGuid, final IntHolder maxRequestLength) {
    return invokeService("GetMaxRequestLength",
        new String[][] {
            new String[] {
                "Guid",
                theGuid
            }
        },
        new Object[][] {
            new Object[] {
                "Length",
                maxRequestLength
            }
        });
  }

  /**
   * Gets a session key and a guid for the given service name.
   *
   * @param theServiceName the service name you want session information asked of
   * @param sessionKey to return
   * @param guid the guid to return
   * @return true if gotten successfully
   */
  public final boolean createRequest(final String theServiceName, final StringBuffer sessionKey, final StringBuffer guid) {
    return invokeService("CreateRequest", new String[][] {
        new String[] {
            "ServiceName", theServiceName
        }
    }, new Object[][] {
        new Object[] {
            "SessionKey", sessionKey
        }, new Object[] {
            "Guid", guid
        }
    });
  }

  /**
   * Checks the credentials for the guid of the session.
   *
   * @param theGuid the held guid id
   * @param userID the user id
   * @param password the password
   * @param flag to return
   * @return true if gotten successfully
   */
  public final boolean checkCredentials(final String theGuid, final String userID, final String password, final BooleanHolder flag) {
    return invokeService("CheckCredentials", new String[][] {
        new String[] {
            "Guid", theGuid
        }, new String[] {
            "UserID", userID
        }, new String[] {
            "Password", password
        }
    }, new Object[][] {
        new Object[] {
            "Flag", flag
        }
    });
  }

  /**
   * Sets the printer attributes for the printer.
   *
   * @param theGuid guid
   * @param printerGuid printer guid
   * @param orientation to print out with
   * @param paperSize to print out with
   * @param duplex to print with
   * @param collation to print with
   * @param copies to print
   * @param pageRanges of output
   * @param flag to return
   * @return if the web method was invoked successfully
   */
  public final boolean setPrintAttributes(final String theGuid, final String printerGuid, final int orientation, final int paperSize, final int duplex, final boolean collation, final int copies, final String pageRanges, final BooleanHolder flag) {
    // Collation is sent as "1" or "0". A null pageRanges, or any null argument, is not set on the
    // action at all.
    return invokeService("SetPrintAttributes",
        new String[][] {
            new String[] {
                "Guid",
                theGuid
            }, new String[] {
                "PrinterGuid",
                printerGuid
            }, new String[] {
                "Orientation", Integer.toString(orientation)
            }, new String[] {
                "PaperSize", Integer.toString(paperSize)
            }, new String[] {
                "Duplex", Integer.toString(duplex)
            }, new String[] {
                "Collation",
                collation ? "1" : "0"
            }, new String[] {
                "Copies", Integer.toString(copies)
            }, new String[] {
                "PageRanges",
                pageRanges
            }
        }, new Object[][] {
            new Object[] {
                "Flag", flag
            }
        });
  }

  /**
   * Gets the printer capabilities for the printer corresponding to it's printer guid.
   *
   * @param theGuid the guid of the device
   * @param printerGuid unique id for the printer
   * @param hasOrientation for this printer
   * @param hasDuplex for this printer
   * @param hasCollation for this printer
   * @param flagToReset reset to false, not requested
   * @param hasCopies for this printer
   * @param hasPageRanges for this printer
   * @return true if the web method was successful
   */
  public final boolean getPrinterCapabilities(final String theGuid, final String printerGuid, final BooleanHolder hasOrientation, final BooleanHolder hasDuplex, final BooleanHolder hasCollation, final BooleanHolder flagToReset, final BooleanHolder hasCopies, final BooleanHolder hasPageRanges) {
    // Never requested as an output, so it is false after return whatever the outcome.
    flagToReset.value = false;
    return invokeService("GetPrinterCapabilities", new String[][] {
        new String[] {
            "Guid", theGuid
        }, new String[] {
            "PrinterGuid",
            printerGuid
        }
    }, new Object[][] {
        new Object[] {
            "HasOrientation", hasOrientation
        }, new Object[] {
            "HasDuplex", hasDuplex
        }, new Object[] {
            "HasCollation", hasCollation
        }, new Object[] {
            "HasCopies", hasCopies
        }, new Object[] {
            "HasPageRanges", hasPageRanges
        }
    });
  }

  /**
   * Requests printing of the uploaded file.
   *
   * @param theGuid of the request for printing
   * @param fileExtension the document type
   * @param printerGuid to send to
   * @param flag to return
   * @return true if the request was successful
   */
  public final boolean print(final String theGuid, final String fileExtension, final String printerGuid, final BooleanHolder flag) {
    return invokeService("Print",
        new String[][] {
            new String[] {
                "Guid",
                theGuid
            }, new String[] {
                "FileExtension",
                fileExtension
            }, new String[] {
                "PrinterGuid", printerGuid
            }
        }, new Object[][] {
            new Object[] {
                "Flag", flag
            }
        });
  }

  /**
   * Gets any printer names of the connected device.
   *
   * @param theGuid of the session
   * @param printerGuidNameList a list of formated concatenation of printer name guid format
   * @return true if the web method was invoked successfully
   */
  public final boolean getPrinterNames(final String theGuid, final StringBuffer printerGuidNameList) {
    return invokeService("GetPrinterNames", new String[][] {
        new String[] {
            "Guid",
            theGuid
        }
    }, new Object[][] {
        new Object[] {
            "PrinterGuidNameList", printerGuidNameList
        }
    });
  }

  /**
   * Indicates printer availablility.
   *
   * @param theGuid of the session
   * @param printerGuid of the printer
   * @param availability to return
   * @return true if the web method was invoked successfully
   */
  public final boolean isPrinterAvailable(final String theGuid, final String printerGuid, final IntHolder availability) {
    return invokeService("IsPrinterAvailable", new String[][] {
        new String[] {
            "Guid",
            theGuid
        }, new String[] {
            "PrinterGuid",
            printerGuid
        }
    }, new Object[][] {
        new Object[] {
            "Availability", availability
        }
    });
  }

  /**
   * Gets the printer status.
   *
   * @param theGuid of the session
   * @param printerGuid of the printer
   * @param flag to return
   * @return true if the web method was invoked successfully
   */
  public final boolean getPrinterStatus(final String theGuid, final String printerGuid, final IntHolder flag) {
    // Requests "Flag_Int". readResults fills it from the device's "Flag" output when no "Flag"
    // holder is present.
    return invokeService("GetPrinterStatus",
        new String[][] {
            new String[] {
                "Guid",
                theGuid
            }, new String[] {
                "PrinterGuid",
                printerGuid
            }
        }, new Object[][] {
            new Object[] {
                "Flag_Int",
                flag
            }
        });
  }

  /**
   * Gets a formated string of paper sizes for the printer.
   *
   * @param theGuid of the session
   * @param printerGuid of the printer
   * @param paperSizeList to return
   * @return true if successful
   */
  public final boolean getPaperSizes(final String theGuid,
      final String printerGuid, final StringBuffer paperSizeList) {
    return invokeService("GetPaperSizes", new String[][] {
        new String[] {
            "Guid", theGuid
        }, new String[] {
            "PrinterGuid", printerGuid
        }
    }, new Object[][] {
        new Object[] {
            "PaperSizeList", paperSizeList
        }
    });
  }

  /**
   * Uploads a chunk of the document at the given offset.
   *
   * @param theGuid of the printer
   * @param buffer to load
   * @param offset to load
   * @param flag to return
   * @return true if the web method was invoked successfully
   */
  public final boolean appendChunk(final String theGuid, final String buffer, final int offset, final BooleanHolder flag) {
    return invokeService("AppendChunk", new String[][] {
        new String[] {
            "Guid", theGuid
        }, new String[] {
            "Buffer", buffer
        }, new String[] {
            "Offset", Integer.toString(offset)
        }
    }, new Object[][] {
        new Object[] {
            "Flag", flag
        }
    });
  }

  /**
   * Signals that the upload is complete, passing its checksum.
   *
   * @param theGuid of the call
   * @param checksum of this upload
   * @param flag to return
   * @return the web method was invoked successfully
   */
  public final boolean uploadComplete(final String theGuid,
      final int checksum, final BooleanHolder flag) {
    return invokeService("UploadComplete", new String[][] {
        new String[] {
            "Guid", theGuid
        }, new String[] {
            "Checksum",
            Integer.toString(checksum)
        }
    }, new Object[][] {
        new Object[] {
            "Flag", flag
        }
    });
  }

  /**
   * Gets the supported mime types from the service.
   *
   * @param theGuid of the session
   * @param mimeTypes to return
   * @param flag to return
   * @return boolean for if the supported mime types did return
   */
  public final boolean getSupportedMimeTypes(final String theGuid,
      final StringBuffer mimeTypes, final BooleanHolder flag) {
    return invokeService("GetSupportedMIMETypes", new String[][] {
        new String[] {
            "Guid", theGuid
        }
    }, new Object[][] {
        new Object[] {
            "Flag", flag
        }, new Object[] {
            "MimeTypes", mimeTypes
        }
    });
  }

  /**
   * Looks up an action of the device by name, caching the result.
   *
   * @param serviceName String name of the action.
   * @return The action of the given device, or null.
   */
  private final ServiceAction getService(final String serviceName) {
    // Only found actions are cached. A missing action is looked up again on every call.
    synchronized (servicesByName) {
    ServiceAction theService = servicesByName.get(serviceName);
    if (theService == null) {
        synchronized (device) {
            theService = device.getAction(serviceName);
        }
      if (theService != null) {
        servicesByName.put(serviceName, theService);
      }
    }
    return theService;
    }
  }

  /**
   * Invokes the named action on the device.
   *
   * @param serviceName String name of the service on the remote device.
   * @param args Set of arguments for the operation.
   * @param functionArgs {@link Object}[][] of output names along with the holders to fill.
   * @return true for success.
   */
  private final boolean invokeService(final String serviceName, final String[][] args, final Object[][] functionArgs) {
    final ServiceAction service = getService(serviceName);
    if (service != null) {
      return invokeOnService(service, args, functionArgs);
    } else {
      return false;
    }
  }

  /**
   * Invokes the given action.
   *
   * @param theService {@link ServiceAction} to invoke.
   * @param args Set of arguments for the operation.
   * @param functionArgs {@link Object}[][] of output names along with the holders to fill.
   * @return true for success.
   */
  private final boolean invokeOnService(final ServiceAction theService, final String[][] args, final Object[][] functionArgs) {
    // The action lock keeps one call's arguments, invoke and outputs from interleaving with
    // another call on the same action. The device lock covers only the invoke and is always taken
    // after the action lock.
    synchronized (theService) {
      setArguments(theService, args);
        synchronized (device) {
            // On failure no outputs are read, so holders keep whatever they held before.
            if (!theService.invoke()) {
                return false;
            }
        }
      return readResults(theService, functionArgs);
    }
  }

  /**
   * Sets arguments from String name value pairs onto a {@link ServiceAction} prior to calling a web method.
   *
   * @param theService the action obtained from {@link #getService(String)}.
   * @param args a String [][] of name value pairs to apply the service.
   */
  private final static void setArguments(final ServiceAction theService, final String[][] args) {
      // A null args array sets no inputs.
      if(args != null) {
        for (int i = 0; i < args.length; i++) {
            final String[] pair = args[i];
            final String argumentValue = pair[1];
            if (argumentValue != null) {
                theService.setArgument(pair[0], argumentValue);
            }
        }
      }
  }

  /**
   * Reads the set of key-value pairs after completion from a given service.
   *
   * @param service the action obtained from {@link #getService(String)}.
   * @param funnelTubes {@link Object}[][] of output names and the holders to fill.
   * @return boolean if all the holders in the array were filled.
   */
  private final static boolean readResults(final ServiceAction service, final Object[][] funnelTubes) {
      if(funnelTubes != null) {
        boolean arrayInvalid = false;
        final ActionArgumentList deviceVArray = service.getOutputArguments();

        // Holders passed as null are left out and so are not required.
        final HashMap<String, Object> deviceRvaArray = new HashMap<String, Object>(funnelTubes.length);
        for (int j = 0; j < funnelTubes.length; j++) {
            final Object[] pair = funnelTubes[j];
            final Object value = pair[1];
            if (value != null) {
                deviceRvaArray.put((String) pair[0], value);
            }
        }

        int rvaCount = 0;

        for (final Iterator<ActionArgument> deviceRVAI =
            deviceVArray.iterator(); deviceRVAI.hasNext();) {
            final ActionArgument deviceRVA = deviceRVAI.next();
            final String varName = deviceRVA.getName();

            final Object curHolder = deviceRvaArray.get(varName);

            // A "Flag" output with no "Flag" holder goes to a "Flag_Int" IntHolder instead, when
            // one was requested.
            if (curHolder == null) {
                // a "Flag" output may be requested as an int
                if (varName != null && varName.equals("Flag")) {
                    final Object intFlag = deviceRvaArray.get("Flag_Int");
                    if (intFlag != null) {
                        final IntHolder curIntFlagHolder = (IntHolder) intFlag;
                        final String value = deviceRVA.getValue();
                        // Integer.parseInt throws NumberFormatException on a non-numeric output.
                        // Nothing here catches it, so it leaves the public method.
                        curIntFlagHolder.value = Integer.parseInt(value);
                        rvaCount++;
                    }
                }
            } else {
                rvaCount++;
                final String theValue = deviceRVA.getValue();
                if (intFields.contains(varName)) {
                    final IntHolder curHolder2 = (IntHolder) curHolder;
                    curHolder2.value = Integer.parseInt(theValue);
                } else if (boolFields.contains(varName)) {
                    final BooleanHolder curHolder2 = (BooleanHolder) curHolder;
                    // Any nonzero integer is true. Text such as "true" makes parseInt throw.
                    curHolder2.value = Integer.parseInt(theValue) != 0 ? true : false;
                } else if (stringFields.contains(varName)) {
                    final StringBuffer curHolder2 = (StringBuffer) curHolder;
                    // Earlier buffer contents are replaced, not appended to.
                    curHolder2.setLength(0);
                    curHolder2.append(theValue);
                } else {
                    // The call fails as soon as a requested holder's name is in no field set.
                    arrayInvalid = true;
                    break;
                }
            }
        }

        // Outputs without a holder are ignored. If a requested output is missing, false is
        // returned, but holders filled earlier keep their new values.
        if (!arrayInvalid && deviceRvaArray.size() == rvaCount) {
            return true;
        }
        return false;
      }
      // With no holders requested, a successful invoke alone counts as success.
      return true;
  }
}
