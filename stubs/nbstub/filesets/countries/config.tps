<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in fileset data: address and phone number formats per country (address element types
     are the app's address field codes). -->
<country-config>
  <country code="USA" country-phone-number="1">
    <phone-number-format country-code-prefix="+" country-code-suffix=" " area-code-suffix="-"/>
  </country>
</country-config>
